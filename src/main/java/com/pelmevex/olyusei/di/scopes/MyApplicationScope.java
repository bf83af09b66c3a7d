/*
 * Custom javax.inject scope annotation; CLASS retention keeps it in class files but leaves it
 * unreadable by reflection at run time.
 */
package com.pelmevex.olyusei.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope @Retention(RetentionPolicy.CLASS) public @interface MyApplicationScope{}

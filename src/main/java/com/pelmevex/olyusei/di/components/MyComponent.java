/*
 * Declares a dependency graph built from the context and network modules, with one inject entry
 * point per activity type that fills that activity's fields.
 */
package com.pelmevex.olyusei.di.components;

import com.pelmevex.olyusei.activities.CategoryActivity;
import com.pelmevex.olyusei.activities.EventActivity;
import com.pelmevex.olyusei.activities.MainActivity;
import com.pelmevex.olyusei.activities.WebViewActivity;
import com.pelmevex.olyusei.di.modules.ContextModule;
import com.pelmevex.olyusei.di.modules.NetworkModule;

import dagger.Component;

@Component(modules = {ContextModule.class, NetworkModule.class})
public interface MyComponent {
    void inject(MainActivity mainActivity);
    void inject(EventActivity mainActivity);
    void inject(WebViewActivity mainActivity);
    void inject(CategoryActivity categoryActivity);
}

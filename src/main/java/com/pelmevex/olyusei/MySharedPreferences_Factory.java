/*
 * Dagger factory for MySharedPreferences. get builds a new instance on every call from the Context
 * its provider returns, with no caching here. create wraps a provider, and newMySharedPreferences
 * constructs an instance directly from a given context.
 */
package com.pelmevex.olyusei;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MySharedPreferences_Factory implements Factory<MySharedPreferences> {
  private final Provider<Context> cxtProvider;

  public MySharedPreferences_Factory(Provider<Context> cxtProvider) {
    this.cxtProvider = cxtProvider;
  }

  @Override
  public MySharedPreferences get() {
    return provideInstance(cxtProvider);
  }

  public static MySharedPreferences provideInstance(Provider<Context> cxtProvider) {
    return new MySharedPreferences(cxtProvider.get());
  }

  public static MySharedPreferences_Factory create(Provider<Context> cxtProvider) {
    return new MySharedPreferences_Factory(cxtProvider);
  }

  public static MySharedPreferences newMySharedPreferences(Context context) {
    return new MySharedPreferences(context);
  }
}

/*
 * Assigns the two injected fields of CategoryActivity from their providers. injectMembers fetches
 * one value from each provider per call and writes it straight into the activity's package-visible
 * fields. Each static inject method does a single assignment and can be called on its own, and
 * create is a plain factory around the constructor.
 */
package com.pelmevex.olyusei.activities;

import com.pelmevex.olyusei.MySharedPreferences;
import com.pelmevex.olyusei.network.RetrofitInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryActivity_MembersInjector implements MembersInjector<CategoryActivity> {
  private final Provider<MySharedPreferences> mySharedPreferencesProvider;

  private final Provider<RetrofitInterface> retrofitProvider;

  public CategoryActivity_MembersInjector(Provider<MySharedPreferences> mySharedPreferencesProvider,
      Provider<RetrofitInterface> retrofitProvider) {
    this.mySharedPreferencesProvider = mySharedPreferencesProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<CategoryActivity> create(
      Provider<MySharedPreferences> mySharedPreferencesProvider,
      Provider<RetrofitInterface> retrofitProvider) {
    return new CategoryActivity_MembersInjector(mySharedPreferencesProvider, retrofitProvider);
  }

  /**
   * The providers are asked again on every call, so each injected activity gets whatever its
   * providers return at that moment.
   */
  @Override
  public void injectMembers(CategoryActivity instance) {
    injectMySharedPreferences(instance, mySharedPreferencesProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectMySharedPreferences(CategoryActivity instance,
      MySharedPreferences mySharedPreferences) {
    instance.mySharedPreferences = mySharedPreferences;
  }

  public static void injectRetrofit(CategoryActivity instance, RetrofitInterface retrofit) {
    instance.retrofit = retrofit;
  }
}

/*
 * Injects MainActivity's retrofit field. Each injectMembers call draws one instance from the
 * provider and passes it to the static injectRetrofit, which writes the field directly, so that
 * field must stay reachable from this package. The static method also lets the field be set
 * without a provider.
 */
package com.pelmevex.olyusei.activities;

import com.pelmevex.olyusei.network.RetrofitInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RetrofitInterface> retrofitProvider;

  public MainActivity_MembersInjector(Provider<RetrofitInterface> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<RetrofitInterface> retrofitProvider) {
    return new MainActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(MainActivity instance, RetrofitInterface retrofit) {
    instance.retrofit = retrofit;
  }
}

/*
 * Dagger's members injector for WebViewActivity: each injectMembers call asks the provider for one
 * RetrofitInterface and writes it into the activity through the static injectRetrofit, which can
 * also be called on its own.
 */
package com.pelmevex.olyusei.activities;

import com.pelmevex.olyusei.network.RetrofitInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<RetrofitInterface> retrofitProvider;

  public WebViewActivity_MembersInjector(Provider<RetrofitInterface> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<WebViewActivity> create(
      Provider<RetrofitInterface> retrofitProvider) {
    return new WebViewActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    // Whether repeated injections share one instance depends on the provider given at creation.
    injectRetrofit(instance, retrofitProvider.get());
  }

  // Writes the field directly, so WebViewActivity.retrofit must not be private.
  public static void injectRetrofit(WebViewActivity instance, RetrofitInterface retrofit) {
    instance.retrofit = retrofit;
  }
}

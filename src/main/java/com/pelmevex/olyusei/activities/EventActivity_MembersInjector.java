/*
 * Fills EventActivity's retrofit field. Each injectMembers call takes one instance from the
 * provider and hands it to the static injectRetrofit, which assigns the field directly. That field
 * must therefore stay reachable from this package rather than private.
 */
package com.pelmevex.olyusei.activities;

import com.pelmevex.olyusei.network.RetrofitInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventActivity_MembersInjector implements MembersInjector<EventActivity> {
  private final Provider<RetrofitInterface> retrofitProvider;

  public EventActivity_MembersInjector(Provider<RetrofitInterface> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<EventActivity> create(
      Provider<RetrofitInterface> retrofitProvider) {
    return new EventActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(EventActivity instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(EventActivity instance, RetrofitInterface retrofit) {
    instance.retrofit = retrofit;
  }
}

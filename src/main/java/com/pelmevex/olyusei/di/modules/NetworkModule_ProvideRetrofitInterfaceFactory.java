/*
 * Supplies the API proxy that the activities receive. get() obtains Retrofit from its provider and
 * lets the module create the RetrofitInterface implementation from it. When the upstream providers
 * cache, the first call here builds every network object not yet built.
 */
package com.pelmevex.olyusei.di.modules;

import com.pelmevex.olyusei.network.RetrofitInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitInterfaceFactory implements Factory<RetrofitInterface> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRetrofitInterfaceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RetrofitInterface get() {
    return provideInstance(module, retrofitProvider);
  }

  public static RetrofitInterface provideInstance(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // Every proxy built here shares whichever Retrofit the provider returns, including its base
    // URL, client and converter.
    return proxyProvideRetrofitInterface(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideRetrofitInterfaceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRetrofitInterfaceFactory(module, retrofitProvider);
  }

  public static RetrofitInterface proxyProvideRetrofitInterface(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideRetrofitInterface(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

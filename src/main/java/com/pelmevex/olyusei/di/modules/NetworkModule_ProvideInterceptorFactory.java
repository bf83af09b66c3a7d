/*
 * Supplies the request interceptor. get() first resolves the context from its provider, then asks
 * the module to build the interceptor around that context. The context is fetched again on every
 * get(), so how often this happens depends on any caching wrapper around this factory.
 */
package com.pelmevex.olyusei.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  /**
   * The context is resolved lazily in provideInstance rather than at construction, so creating the
   * factory never touches the context.
   */
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideInterceptorFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Interceptor get() {
    return provideInstance(module, contextProvider);
  }

  public static Interceptor provideInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    return proxyProvideInterceptor(module, contextProvider.get());
  }

  public static NetworkModule_ProvideInterceptorFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideInterceptorFactory(module, contextProvider);
  }

  public static Interceptor proxyProvideInterceptor(NetworkModule instance, Context context) {
    // Null from provideInterceptor throws instead of reaching OkHttp.
    return Preconditions.checkNotNull(instance.provideInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

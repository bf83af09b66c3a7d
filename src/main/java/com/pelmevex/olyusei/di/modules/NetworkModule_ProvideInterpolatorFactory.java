package com.pelmevex.olyusei.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Each get builds a new interceptor and fetches the context again. The component wraps this
 * factory so that happens once.
 */
public final class NetworkModule_ProvideInterpolatorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideInterpolatorFactory(NetworkModule module,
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
    // The context is read here, when an interceptor is requested, not when the factory is created.
    return proxyProvideInterpolator(module, contextProvider.get());
  }

  public static NetworkModule_ProvideInterpolatorFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideInterpolatorFactory(module, contextProvider);
  }

  public static Interceptor proxyProvideInterpolator(NetworkModule instance, Context context) {
    // Null from provideInterpolator throws instead of reaching OkHttp.
    return Preconditions.checkNotNull(instance.provideInterpolator(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory over ContextModule: get, provideInstance and proxyGetContext form one chain that
 * ends in the module's getContext, and create only wraps the module.
 */
package com.pelmevex.olyusei.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls getContext on every get. The module holds one context, so every call gives the same one.
 */
public final class ContextModule_GetContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextModule_GetContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(ContextModule module) {
    return proxyGetContext(module);
  }

  public static ContextModule_GetContextFactory create(ContextModule module) {
    return new ContextModule_GetContextFactory(module);
  }

  public static Context proxyGetContext(ContextModule instance) {
    // Dagger's checkNotNull throws a NullPointerException with this message if the module was
    // built with a null context.
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

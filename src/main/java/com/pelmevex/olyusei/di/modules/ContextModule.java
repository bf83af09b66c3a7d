package com.pelmevex.olyusei.di.modules;

import android.content.Context;

import dagger.Provides;

import javax.inject.Named;

/**
 * Provides the application context that the preferences and the network interceptor take.
 */
@dagger.Module
public class ContextModule {

    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Provides
    @Named("ApplicationContext")
    public Context getContext() {
        return context;
    }
}

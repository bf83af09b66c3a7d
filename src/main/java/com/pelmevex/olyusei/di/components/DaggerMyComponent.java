/*
 * Builds the dependency graph for the app and injects four activity types. The Builder requires a
 * ContextModule and supplies a default NetworkModule when none is given. initialize then wires the
 * provider chains in dependency order: context, interceptor, OkHttp client, Retrofit with the Gson
 * converter, and finally the RetrofitInterface proxy. Each network provider is wrapped by
 * DoubleCheck. As a result each network object is created once, on first request, and shared by
 * every later injection from this component instance.
 */
package com.pelmevex.olyusei.di.components;

import com.pelmevex.olyusei.MySharedPreferences;
import com.pelmevex.olyusei.activities.CategoryActivity;
import com.pelmevex.olyusei.activities.CategoryActivity_MembersInjector;
import com.pelmevex.olyusei.activities.EventActivity;
import com.pelmevex.olyusei.activities.EventActivity_MembersInjector;
import com.pelmevex.olyusei.activities.MainActivity;
import com.pelmevex.olyusei.activities.MainActivity_MembersInjector;
import com.pelmevex.olyusei.activities.WebViewActivity;
import com.pelmevex.olyusei.activities.WebViewActivity_MembersInjector;
import com.pelmevex.olyusei.di.modules.ContextModule;
import com.pelmevex.olyusei.di.modules.ContextModule_GetContextFactory;
import com.pelmevex.olyusei.di.modules.NetworkModule;
import com.pelmevex.olyusei.di.modules.NetworkModule_ProvideGsonFactory;
import com.pelmevex.olyusei.di.modules.NetworkModule_ProvideInterceptorFactory;
import com.pelmevex.olyusei.di.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.pelmevex.olyusei.di.modules.NetworkModule_ProvideRetrofitFactory;
import com.pelmevex.olyusei.di.modules.NetworkModule_ProvideRetrofitInterfaceFactory;
import com.pelmevex.olyusei.network.RetrofitInterface;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerMyComponent implements MyComponent {
  /**
   * Used only to build MySharedPreferences on each CategoryActivity injection; it is assigned at
   * the end of initialize.
   */
  private ContextModule contextModule;

  private Provider<GsonConverterFactory> provideGsonProvider;

  private Provider<Interceptor> provideInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<RetrofitInterface> provideRetrofitInterfaceProvider;

  /**
   * Unlike the network providers, this one is not wrapped in DoubleCheck, so the component does
   * not cache the context it yields.
   */
  private ContextModule_GetContextFactory getContextProvider;

  private DaggerMyComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new MySharedPreferences on every call, so each CategoryActivity injection receives
   * its own instance built over the module's context.
   */
  private MySharedPreferences getMySharedPreferences() {
    return new MySharedPreferences(ContextModule_GetContextFactory.proxyGetContext(contextModule));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));
    this.getContextProvider = ContextModule_GetContextFactory.create(builder.contextModule);
    this.provideInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideInterceptorFactory.create(builder.networkModule, getContextProvider));
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, provideInterceptorProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(builder.networkModule, provideGsonProvider, provideOkHttpClientProvider));
    this.provideRetrofitInterfaceProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitInterfaceFactory.create(builder.networkModule, provideRetrofitProvider));
    this.contextModule = builder.contextModule;
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(EventActivity eventActivity) {
    injectEventActivity(eventActivity);
  }

  @Override
  public void inject(WebViewActivity webViewActivity) {
    injectWebViewActivity(webViewActivity);
  }

  @Override
  public void inject(CategoryActivity categoryActivity) {
    injectCategoryActivity(categoryActivity);
  }

  /**
   * After the first injection, get() on the cached provider hands the same RetrofitInterface to
   * every activity.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectRetrofit(instance, provideRetrofitInterfaceProvider.get());
    return instance;
  }

  private EventActivity injectEventActivity(EventActivity instance) {
    EventActivity_MembersInjector.injectRetrofit(instance, provideRetrofitInterfaceProvider.get());
    return instance;
  }

  private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
    WebViewActivity_MembersInjector.injectRetrofit(instance, provideRetrofitInterfaceProvider.get());
    return instance;
  }

  /**
   * CategoryActivity is the only target that also receives preferences; it gets them before the
   * API interface.
   */
  private CategoryActivity injectCategoryActivity(CategoryActivity instance) {
    CategoryActivity_MembersInjector.injectMySharedPreferences(instance, getMySharedPreferences());
    CategoryActivity_MembersInjector.injectRetrofit(instance, provideRetrofitInterfaceProvider.get());
    return instance;
  }

  public static final class Builder {
    private ContextModule contextModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * A missing NetworkModule is replaced by a default instance. A missing ContextModule instead
     * fails here with an IllegalStateException naming that class, before any provider exists.
     */
    public MyComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyComponent(this);
    }

    /**
     * A null argument is rejected immediately through checkNotNull rather than later in build.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}

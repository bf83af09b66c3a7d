/*
 * Supplies the networking objects for the component. These are a Gson converter limited to @Expose
 * fields, an interceptor, an OkHttp client that uses it, and a Retrofit instance aimed at
 * Constants.getApiUrl(), from which the RetrofitInterface proxy is created. Every request passes
 * through the interceptor. It stops calls when offline, sets an Accept-Language header, logs the
 * request body, and turns non-success responses into exceptions.
 */
package com.pelmevex.olyusei.di.modules;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.pelmevex.olyusei.Constants;
import com.pelmevex.olyusei.network.ConnectivityException;
import com.pelmevex.olyusei.network.NetworkUtils;
import com.pelmevex.olyusei.network.NoConnectivityException;
import com.pelmevex.olyusei.network.RetrofitInterface;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetworkModule {

    @Provides
    public RetrofitInterface provideRetrofitInterface(Retrofit retrofit) {
        return retrofit.create(RetrofitInterface.class);
    }

    @Provides
    public Retrofit provideRetrofit(GsonConverterFactory gson, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(Constants.getApiUrl())
                .addConverterFactory(gson)
                .client(okHttpClient)
                .build();
    }

    @Provides
    public GsonConverterFactory provideGson() {
        GsonBuilder builder = new GsonBuilder();
        // Fields without @Expose are skipped in both directions, so API model fields must carry
        // that annotation to be read or written.
        builder.excludeFieldsWithoutExposeAnnotation();
        return GsonConverterFactory.create(builder.create());
    }

    @Provides
    public OkHttpClient provideOkHttpClient(Interceptor interceptor) {
        // Connect and read waits are each capped at 25 seconds; a slower server fails the call.
        return new OkHttpClient().newBuilder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }

    @Provides
    public Interceptor provideInterceptor(@Named("ApplicationContext") Context context) {

        return chain -> {
            // When the context is null, the connectivity check is skipped and the request goes
            // straight out.
            if (context != null) {
                if (!NetworkUtils.isOnline(context)) {
                    throw new NoConnectivityException();
                }
            }
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();
            // header replaces any existing Accept-Language value rather than adding a second one.
            builder.header("Accept-Language", getLanguage());
            Request request = builder.build();

            Log.i(NetworkModule.class.getSimpleName(), String.format("\nraw JSON request is:\n%s", request.body() != null ? bodyToString(request) : ""));

            Response response = chain.proceed(request);
            // An unsuccessful HTTP response fails the call with its code.
            if (!response.isSuccessful()) {
                // Closing releases the body and its connection before the throw, because no caller
                // will ever receive this response.
                response.close();
                throw new ConnectivityException(response.code());
            }
            return response;
        };
    }

    public static String bodyToString(final Request request){
        try {
            // The caller must ensure the body is non-null, as the log line does. writeTo drains
            // the body into an in-memory buffer that is read back as UTF-8. If the write fails,
            // the fixed text is returned instead of an exception.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    private String getLanguage() {
        // On API 24 and later this sends every user locale, for example "en-US,de-DE"; older
        // versions send only the primary language code, such as "en".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().toLanguageTags();
        } else {
            return Locale.getDefault().getLanguage();
        }
    }
}

/*
 * Opens a WebView that keeps link navigation inside itself and runs JavaScript, then picks one
 * source: a url extra first, then the boolean flag for the app's own site string, and only when
 * neither is set a lookup through the injected RetrofitInterface. While that lookup runs, the base
 * class's progress dialog shows. On failure the error goes to the base class together with an
 * action that repeats the lookup.
 */
package com.pelmevex.olyusei.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelmevex.olyusei.BaseActivity;
import com.pelmevex.olyusei.MyApp;
import com.pelmevex.olyusei.R;
import com.pelmevex.olyusei.models.PelmevexItem;
import com.pelmevex.olyusei.network.RetrofitInterface;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a web page: the url given as "customWeb", the app's own site with "olyuseiWeb", or else the
 * first address that the API gives for the pelmevex site.
 */
public class WebViewActivity extends BaseActivity {

    //Activity intent parameters
    public static final String ARG_CUSTOM_WEB = "customWeb";
    public static final String ARG_OLYUSEI_WEB = "olyuseiWeb";

    @Inject
    RetrofitInterface retrofit;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Injection has to come before loadPelmevexWeb, which reads the retrofit field.
        MyApp.get(this).getMyComponent().inject(this);

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Only the extra's presence is tested, so a custom url wins even when the site flag is
        // also true.
        if (getIntent().hasExtra(ARG_CUSTOM_WEB)) {
            webView.loadUrl(getIntent().getStringExtra(ARG_CUSTOM_WEB));
        } else if (getIntent().getBooleanExtra(ARG_OLYUSEI_WEB, false)) {
            webView.loadUrl(getString(R.string.olyusei_web));
        } else {
            loadPelmevexWeb();
        }
    }

    private void loadPelmevexWeb() {
        showProgressDialog();
        retrofit.getUrlWeb().enqueue(new Callback<List<PelmevexItem>>() {
            @Override
            public void onResponse(@NonNull Call<List<PelmevexItem>> call, @NonNull Response<List<PelmevexItem>> response) {
                hideProgressDialog();
                // Retrofit leaves body null for a non-2xx response, so that case lands in the
                // toast branch just as an empty list does; from a list, only the first item's
                // address is used.
                if (response.body() != null && !response.body().isEmpty()) {
                    webView.loadUrl(response.body().get(0).getUrlPelmevex());
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PelmevexItem>> call, @NonNull Throwable t) {
                hideProgressDialog();
                // The retry reruns this whole method, so the progress dialog shows again before
                // the next request.
                retrofitOnFailureManage(t, () -> loadPelmevexWeb());
            }
        });
    }
}

/*
 * Checks which page the web view activity loads for each kind of start intent: an explicit site
 * URL, the flag for the app's own site, or neither, in which case the address is requested from
 * the test server. A failed request must raise an alert dialog whose positive button retries the
 * request.
 */
package com.pelmevex.olyusei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelmevex.olyusei.activities.WebViewActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WebViewActivityTest extends AppTestBase {

    private static WebView open(Intent intent) {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // Waiting also ends when an alert dialog appears, so the helper returns on the error path
        // instead of waiting for a URL that never loads.
        idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return webView;
    }

    @Test
    public void showsTheGivenUrlOrTheAppsOwnSite() {
        assertEquals("https://summit.example/", shadowOf(open(sentBy(a -> a.goToSite("https://summit.example/")))).getLastLoadedUrl());
        WebView own = open(new Intent(app, WebViewActivity.class).putExtra("olyuseiWeb", true));
        assertEquals(app.getString(R.string.olyusei_web), shadowOf(own).getLastLoadedUrl());
        // A request count of zero proves that both pages came straight from the intent without a
        // server call.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void withNeitherItOpensTheFirstPelmevexAddressAndRetriesAFailure() throws Exception {
        answer(new MockResponse().setResponseCode(403));
        WebView webView = open(new Intent(app, WebViewActivity.class));
        assertEquals("/api/url-pelmevex/", request().getPath());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_permission_server), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The retry reply lists two entries, and only the first entry's url_pelmevex must be
        // loaded.
        answer("[{\"id\":1,\"url_pelmevex\":\"https://pelmevex.example/\"},{\"id\":2,\"url_pelmevex\":\"https://other.example/\"}]");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is drained so the work posted by the click runs before the wait on the web
        // view begins.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals("https://pelmevex.example/", shadowOf(webView).getLastLoadedUrl());
    }
}

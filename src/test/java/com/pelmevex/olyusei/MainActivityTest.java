/*
 * Tests for the login screen. The code and pin are posted as a form to check-event. A status of 1
 * opens CategoryActivity with the parceled event, while any other status or an empty body shows
 * the error message, and an empty field sends nothing. The language chooser saves the locale and
 * restarts the screen in a new task, and later requests carry that language. Being offline, or
 * getting an HTTP error, shows a dialog whose positive button sends the same form again. A failure
 * that arrives after the screen has stopped must not add the connection dialog.
 */
package com.pelmevex.olyusei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelmevex.olyusei.activities.CategoryActivity;
import com.pelmevex.olyusei.activities.MainActivity;
import com.pelmevex.olyusei.models.Event;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void codeAndPinOpenTheEventsCategories() throws Exception {
        // Only a status of 1 with results is shown to open the next screen.
        answer("{\"status\":1,\"results\":" + EVENT_JSON + "}");
        MainActivity main = login("SPRING", "1234");

        RecordedRequest request = request();
        assertEquals("POST /api/check-event/ HTTP/1.1", request.getRequestLine());
        assertEquals("code=SPRING&pin=1234", request.getBody().readUtf8());
        // The next screen starts only after the reply is handled off the test thread, so the test
        // idles until a start is recorded.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        Event event = Parcels.unwrap(next.getParcelableExtra(CategoryActivity.ARG_EVENT));
        assertEquals("Spring Summit", event.getName());
    }

    @Test
    public void anotherStatusOrNoBodyShowsTheMessage() {
        answer("{\"status\":0,\"msg\":\"wrong\"}");
        login("SPRING", "1");
        assertEquals("Incorrect pin code or event code", dialogMessage());

        // A 204 reply has no body and is treated the same as a wrong status.
        answer(new MockResponse().setResponseCode(204));
        MainActivity main = login("SPRING", "1");
        assertEquals("Incorrect pin code or event code", dialogMessage());
        // No start is recorded for this second login's activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anEmptyCodeOrPinSendsNothing() {
        // Either empty field blocks the call. The idle lets any queued work run before the test
        // counts zero requests.
        login("", "1234");
        login("SPRING", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void theChosenLanguageIsSavedRestartsMainAndGoesToTheApi() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, sentBy(BaseActivity::goToMain)).setup().get();
        main.findViewById(R.id.languageChooser).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Español", chooser.getItems()[1].toString());
        // Item 1 is Español, and choosing it stores the "es" locale.
        chooser.clickOnItem(1);

        assertEquals("es", new MySharedPreferences(app).getSavedLocale());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are exactly these two, so the old task, and with it the old screen, is
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // The restarted screen shows the Spanish label, so the saved locale is applied when it is
        // created.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Confirmar", ((TextView) restarted.findViewById(R.id.confirm)).getText().toString());

        answer("{\"status\":0}");
        login("SPRING", "1234");
        // Only the prefix is checked, because the header value may carry more than the bare
        // language.
        assertTrue(request().getHeader("Accept-Language").startsWith("es"));
    }

    @Test
    public void offlineShowsTheNoConnectionDialogWhoseButtonRetries() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network counts as offline. The check happens before any request, so the server
        // sees none.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login("SPRING", "1234");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_connection_internet), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, server.getRequestCount());
        // Back does not dismiss the dialog, so the only way out is its button.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        answer("{\"status\":0}");
        // The retry sends the code and pin still in the fields once the network is back.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("code=SPRING&pin=1234", request().getBody().readUtf8());

        // The failure comes when the screen is already stopped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built without the goToMain intent, and its fields are filled by hand.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) left.get().findViewById(R.id.eventCode)).setText("SPRING");
        ((EditText) left.get().findViewById(R.id.eventPin)).setText("1234");
        left.get().findViewById(R.id.confirm).performClick();
        // Stopped straight after the click, so the offline result arrives after onStop.
        left.pause().stop();
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
        // The connection dialog is not added to the stopped screen.
        assertNull(left.get().getSupportFragmentManager().findFragmentByTag("connection-dialog"));
    }

    @Test
    public void anHttpErrorShowsItsCodeAndRetries() throws Exception {
        answer(new MockResponse().setResponseCode(500));
        login("SPRING", "1234");
        // Waits for the request to arrive before waiting for the dialog that the 500 reply
        // produces.
        request();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title carries the HTTP status code, and the message is the generic server error.
        assertEquals("Error 500", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(R.string.error_on_server_connection), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        answer("{\"status\":0}");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("code=SPRING&pin=1234", request().getBody().readUtf8());
    }
}

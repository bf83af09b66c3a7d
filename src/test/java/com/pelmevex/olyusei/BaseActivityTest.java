/*
 * Tests behaviour shared through BaseActivity, each against the HTTP double of AppTestBase: how an
 * HTTP error is shown, how the saved locale is kept, and what happens when no app can open a
 * downloaded file.
 */
package com.pelmevex.olyusei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelmevex.olyusei.activities.EventActivity;
import com.pelmevex.olyusei.activities.MainActivity;

import java.io.File;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends AppTestBase {

    @Test
    public void aNotFoundErrorHasItsOwnText() {
        // The 404 is queued before login, so the login's API call gets it, and the error dialog
        // shows the code in its title.
        answer(new MockResponse().setResponseCode(404));
        login("SPRING", "1234");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Error 404", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(R.string.not_found_server), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    @Config(qualifiers = "pt")
    public void theSavedLocaleIsRestoredAndAnEmptyOneBecomesTheAppsLanguage() {
        MySharedPreferences prefs = new MySharedPreferences(app);
        // With the device language pt and nothing saved, the first start stores pt; once es is
        // saved, the next start makes es the default locale.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("pt", prefs.getSavedLocale());

        prefs.setSavedLocale("es");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("es", Locale.getDefault().getLanguage());
    }

    @Test
    public void aFileWithNoViewerShowsTheToast() throws Exception {
        assertEquals(true, new File(downloads(), "programme.txt").createNewFile());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes Robolectric throw when no activity resolves an intent, so opening
        // the file fails as on a device with no viewer.
        shadowOf(app).checkActivities(true);
        // This answer is for the API call the event screen makes when it starts.
        answer("[]");
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, sentBy(a -> a.goToEvent(event(1, null)))).setup().get();
        activity.findViewById(R.id.attachments).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(app.getString(R.string.no_app_to_open_file), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pbar).getVisibility());
    }
}

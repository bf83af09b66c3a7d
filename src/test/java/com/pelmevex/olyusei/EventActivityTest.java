/*
 * Robolectric tests for the event screen. It loads the event's languages from the mock server and
 * lists them as rows. A tapped row starts the media service with a play or pause intent, and the
 * rows and the timer label change only when the service's broadcasts arrive. The shared open()
 * helper queues the two-language reply, builds the activity from the intent that goToEvent
 * produces, waits until both rows exist and are laid out, and then forgets earlier service starts.
 * The other tests cover the attachment dialog, which asks for storage permission before opening a
 * file, and the link and logo clicks that start web pages.
 */
package com.pelmevex.olyusei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmevex.olyusei.activities.EventActivity;
import com.pelmevex.olyusei.activities.WebViewActivity;
import com.pelmevex.olyusei.models.Language;

import java.io.File;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class EventActivityTest extends AppTestBase {

    /**
     * Two languages of event 1. Row 0 is English and row 1 is Español, and open() waits for
     * exactly two items.
     */
    private static final String LANGUAGES = "[{\"id\":1,\"name\":\"English\",\"image\":\"/flag_en.png\",\"url\":\"http://127.0.0.1/audio_en.wav\",\"event\":1},"
            + "{\"id\":2,\"name\":\"Español\",\"image\":\"/flag_es.png\",\"url\":\"http://127.0.0.1/audio_es.wav\",\"event\":1}]";

    private EventActivity open() {
        // The reply is queued before setup because the screen requests its languages while it is
        // created, as the request path checked in the first test shows. Queued later, the two-item
        // wait below would not be met.
        answer(LANGUAGES);
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, sentBy(a -> a.goToEvent(event(1, "Programme")))).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView only creates view holders for laid-out rows, so without this row() would
        // get no holder.
        layOut(list);
        // Drops service starts recorded during setup, so that getNextStartedService in a test
        // returns the intent sent by the tapped row.
        shadowOf(app).clearStartedServices();
        return activity;
    }

    /**
     * Works only for positions that open() has laid out; other positions have no view holder to
     * read.
     */
    private static View row(EventActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Registered receivers run on the main looper, so it is idled to deliver the intent before the
     * test asserts on the views.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEventShowsWithItsLanguagesAndBackCloses() throws Exception {
        EventActivity activity = open();

        assertEquals("/api/streaming/?event_id=1", request().getPath());
        assertEquals("Spring Summit", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("Two days of talks", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        assertEquals("Español", ((TextView) row(activity, 1).findViewById(R.id.name)).getText().toString());
        // The list carries exactly one item decoration.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.list)).getItemDecorationCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pelmevex).getVisibility());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languagesThatComeAfterTheScreenIsLeftAreDropped() throws Exception {
        // The screen is created and fully destroyed before its languages reply is queued. The test
        // passes as long as handling that late reply does not fail on the gone activity.
        Robolectric.buildActivity(EventActivity.class, sentBy(a -> a.goToEvent(event(1, "Programme")))).setup().pause().stop().destroy();
        answer(LANGUAGES);
        // Waits until the request reaches the server, then idles for half a second so the late
        // reply has time to be delivered and handled.
        request();
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aTappedLanguagePlaysIsMarkedAndTimedThenPausesAndStops() {
        EventActivity activity = open();

        // A tap on a row that is not playing sends the play action with that row's language, which
        // also carries the event description.
        row(activity, 0).performClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(MyExoMediaPlayerService.ACTION_EXO_PLAY, play.getAction());
        Language language = Parcels.unwrap(play.getParcelableExtra(MyExoMediaPlayerService.LANGUAGE_EXO));
        assertEquals("English", language.getName());
        assertEquals("Two days of talks", language.getDescription());

        // Stands in for the service's answer that this language is now playing. The marker below
        // depends on this broadcast, not on the tap.
        broadcast(new Intent(MyExoMediaPlayerService.RECEIVER_EXTRA_EXO_LANGUAGE)
                .putExtra(MyExoMediaPlayerService.LANGUAGE_EXO, Parcels.wrap(language))
                .putExtra(MyExoMediaPlayerService.ACTION_EXO_ISPLAYING, true));
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, shown as "01:02:05".
        broadcast(new Intent(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER).putExtra(MyExoMediaPlayerService.RECEIVER_EXTRA_EXO_TIMER, 3725000L));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.playing).getVisibility());
        // Rows that are not playing hide the marker with INVISIBLE, which keeps its layout space,
        // rather than GONE.
        assertEquals(View.INVISIBLE, row(activity, 1).findViewById(R.id.playing).getVisibility());
        assertEquals("01:02:05", ((TextView) activity.findViewById(R.id.timer_label)).getText().toString());

        // A second tap on the playing row sends pause instead of play.
        row(activity, 0).performClick();
        assertEquals(MyExoMediaPlayerService.ACTION_EXO_PAUSE, shadowOf(app).getNextStartedService().getAction());
        // The marker clears only when the service reports the pause.
        broadcast(new Intent(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_MEDIA).putExtra(MyExoMediaPlayerService.RECEIVER_EXTRA_EXO_MEDIA, MyExoMediaPlayerService.ACTION_EXO_PAUSE));
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.playing).getVisibility());

        // A stop report resets the timer label to the blank time string.
        broadcast(new Intent(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_MEDIA).putExtra(MyExoMediaPlayerService.RECEIVER_EXTRA_EXO_MEDIA, MyExoMediaPlayerService.ACTION_EXO_STOP));
        assertEquals(app.getString(R.string.fullTimeBlank), ((TextView) activity.findViewById(R.id.timer_label)).getText().toString());
    }

    @Test
    public void aChosenAttachmentOpensAfterTheStoragePermission() throws Exception {
        EventActivity activity = open();
        // Creates the file that the attachment names in the downloads folder before it is chosen.
        assertTrue(new File(downloads(), "programme.txt").createNewFile());

        activity.findViewById(R.id.attachments).performClick();
        ShadowAlertDialog attachments = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Programme", attachments.getItems()[0].toString());
        attachments.clickOnItem(0);
        // Choosing an item only asks for the write storage permission; nothing is opened yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Forgets earlier activity starts, so the next started activity is the one caused by the
        // grant.
        shadowOf(activity).clearNextStartedActivities();
        // The grant is fed back under the request code the activity used. The activity then opens
        // the file through a content URI from its file provider.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.pelmevex.olyusei.fileprovider/downloads/programme.txt", view.getData().toString());
    }

    @Test
    public void aChosenLinkAndTheLogosOpenTheWebPage() {
        EventActivity activity = open();

        activity.findViewById(R.id.links).performClick();
        ShadowAlertDialog links = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://summit.example/", links.getItems()[0].toString());
        // Item 1 is the event's second URL. Links open in WebViewActivity with the URL under
        // "customWeb".
        links.clickOnItem(1);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://summit.example/venue", link.getStringExtra("customWeb"));

        // The pelmevex logo starts an activity with no extras, while the olyusei logo sets
        // "olyuseiWeb" to true.
        activity.findViewById(R.id.pelmevex).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity().getExtras());
        activity.findViewById(R.id.olyusei).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("olyuseiWeb", false));
    }
}

/*
 * Drives the category list screen end to end against the HTTP double. Each test opens the screen
 * with a queued JSON answer, waits on the main looper for one of three outcomes, and clicks rows
 * to check the intent each category action sends. Rows are read only after layOut, because before
 * layout RecyclerView has no view holders to find. Download tests set statuses by hand on
 * Robolectric's DownloadManager shadow, and rating tests reach the dialog through the floating
 * button.
 */
package com.pelmevex.olyusei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelmevex.olyusei.dialogs.RateAppDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmevex.olyusei.activities.CategoryActivity;
import com.pelmevex.olyusei.activities.EventActivity;
import com.pelmevex.olyusei.activities.WebViewActivity;
import com.pelmevex.olyusei.models.Category;
import com.pelmevex.olyusei.models.Event;

import java.io.File;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends AppTestBase {

    /**
     * One category for each action code from 1 to 5, in order: a web url, a file, a category with
     * no extra data, a parent of subcategories, and a link to a second event; rows 0 to 4 keep
     * this order.
     */
    private static final String CATEGORIES = "{\"status\":1,\"results\":["
            + "{\"id\":10,\"name\":\"Website\",\"action\":1,\"url\":\"https://summit.example/\",\"image\":\"/c.png\"},"
            + "{\"id\":11,\"name\":\"Programme file\",\"action\":2,\"name_file\":\"Programme\",\"file\":\"http://127.0.0.1/files/programme.txt\"},"
            + "{\"id\":12,\"name\":\"Live audio\",\"action\":3},"
            + "{\"id\":13,\"name\":\"Workshops\",\"action\":4,\"subcategory_title_name\":\"Workshops\"},"
            + "{\"id\":14,\"name\":\"Autumn Forum\",\"action\":5,\"secondary_event\":{\"id\":2,\"name\":\"Autumn Forum\"}}]}";

    private CategoryActivity open(Intent intent, String answer) {
        // The answer is queued first because the screen sends its request during setup.
        answer(answer);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // Waits for any of three ends: rows arrived, the activity is finishing (the empty list),
        // or the info dialog opened (status 0).
        idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount() > 0
                || activity.isFinishing() || activity.getSupportFragmentManager().findFragmentByTag("info-dialog") != null);
        return activity;
    }

    private CategoryActivity openCategories(String categoryTitleName, String answer) {
        return open(sentBy(a -> a.goToCategoriesList(event(1, categoryTitleName))), answer);
    }

    /** Clicks row position and returns the activity that it opens. */
    private static Intent click(CategoryActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        layOut(list);
        // Returns the intent the click started; getNextStartedActivity takes it off the shadow's
        // queue, so a later call sees only newer starts.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theEventsCategoriesShowWithDividersUnderItsTitle() throws Exception {
        CategoryActivity activity = openCategories("Programme", CATEGORIES);

        assertEquals("/api/categories/?event_id=1", request().getPath());
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(5, list.getAdapter().getItemCount());
        // The top-level list gets one divider decoration; the subcategory list checked in
        // eachActionOpensItsTarget gets none.
        assertEquals(1, list.getItemDecorationCount());
        assertEquals("Programme", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Clicking lays the list out, which creates the holder read on the next line; the intent
        // it starts is not checked here.
        click(activity, 0);
        assertEquals("Website", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void anEmptyListOpensTheEventAndCloses() {
        // A null category title name hides the title, and an empty result list sends the user on
        // to the event itself.
        CategoryActivity activity = openCategories(null, "{\"status\":1,\"results\":[]}");

        assertEquals(View.GONE, activity.findViewById(R.id.title).getVisibility());
        assertEquals(EventActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherStatusShowsNoCategories() {
        openCategories("Programme", "{\"status\":0}");
        assertEquals(app.getString(R.string.no_categories_to_show), dialogMessage());
    }

    @Test
    public void eachActionOpensItsTarget() throws Exception {
        CategoryActivity activity = openCategories("Programme", CATEGORIES);

        Intent web = click(activity, 0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://summit.example/", web.getStringExtra("customWeb"));

        // Position 2 holds action 3, which opens the current event, id 1; position 4 opens the
        // secondary event from the JSON, id 2.
        Intent event = click(activity, 2);
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(1, ((Event) Parcels.unwrap(event.getParcelableExtra(EventActivity.ARG_EVENT))).getId());

        Intent secondary = click(activity, 4);
        assertEquals(2, ((Event) Parcels.unwrap(secondary.getParcelableExtra(EventActivity.ARG_EVENT))).getId());

        Intent subcategories = click(activity, 3);
        assertEquals(13, ((Category) Parcels.unwrap(subcategories.getParcelableExtra(CategoryActivity.ARG_CATEGORY))).getId());
        // Drains the top-level categories call that is still queued, so the next request() reads
        // the subcategory call.
        request();
        // The child screen is built from the intent the click sent and gets its own queued answer.
        CategoryActivity sub = open(subcategories, "{\"status\":1,\"results\":[{\"id\":20,\"name\":\"Morning\",\"action\":1}]}");
        assertEquals("/api/categories/13/subcategories/?event_id=1", request().getPath());
        assertEquals("Workshops", ((TextView) sub.findViewById(R.id.title)).getText().toString());
        assertEquals(0, ((RecyclerView) sub.findViewById(R.id.list)).getItemDecorationCount());
    }

    @Test
    public void aFileAsksForStorageThenDownloadsIntoDownloads() throws Exception {
        CategoryActivity activity = openCategories("Programme", CATEGORIES);

        // Without the permission, the first click only asks for WRITE_EXTERNAL_STORAGE; the result
        // is then delivered by hand with the same request code so the download can go on.
        click(activity, 1);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, from the file url into Downloads as programme.txt, and
        // the progress bar shows while it runs.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://127.0.0.1/files/programme.txt", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals(new File(downloads(), "programme.txt"), new File(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // No real transfer happens, so the file is created by hand before the download is marked
        // successful; the screen then hides the bar and opens the file through its FileProvider
        // content uri.
        assertTrue(new File(downloads(), "programme.txt").createNewFile());
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("content://com.pelmevex.olyusei.fileprovider/downloads/programme.txt", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aFailedOrCancelledDownloadHidesTheProgressBarAndOpensNothing() {
        // Granting the permission first lets each click start a download with no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CategoryActivity activity = openCategories("Programme", CATEGORIES);
        View progressBar = activity.findViewById(R.id.progressBar);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        click(activity, 1);
        // A failed status hides the bar; the second click starts a new download, and removing it
        // plays the cancelled case, after which nothing is opened.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        idleUntil(() -> progressBar.getVisibility() == View.GONE);

        click(activity, 1);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        downloads.remove(1);
        idleUntil(() -> progressBar.getVisibility() == View.GONE);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPresentFileOpensAtOnce() throws Exception {
        // With the file already in Downloads and the permission granted, the click opens it as
        // text/plain and starts no download.
        assertTrue(new File(downloads(), "programme.txt").createNewFile());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CategoryActivity activity = openCategories("Programme", CATEGORIES);

        Intent view = click(activity, 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content://com.pelmevex.olyusei.fileprovider/downloads/programme.txt", view.getData().toString());
    }

    @Test
    public void aRatingIsSentStoredAndHidesTheButton() throws Exception {
        CategoryActivity activity = openCategories("Programme", CATEGORIES);
        // Takes the categories call off the queue so the next request() returns the rating post.
        request();
        View fab = activity.findViewById(R.id.fab);
        RateAppDialog dialog = openRating(activity, fab);
        ((RatingBar) dialog.getView().findViewById(R.id.ratingBar)).setRating(4);
        ((TextView) dialog.getView().findViewById(R.id.comment)).setText("Great");
        answer("{\"status\":1}");
        dialog.getView().findViewById(R.id.button).performClick();

        RecordedRequest rating = request();
        assertEquals("POST /api/ratings/ HTTP/1.1", rating.getRequestLine());
        String body = rating.getBody().readUtf8();
        // The form body is URL-encoded: %3A is a colon, %7C a vertical bar and %20 a space, so the
        // phone field holds Brand, Model and Phone parts joined by bars.
        assertTrue(body, body.matches("number=4&comment=Great&phone=Brand%3A.+%7C%20Model%3A.+%7C%20Phone%3A.+"));
        idleUntil(() -> ((FloatingActionButton) fab).isOrWillBeHidden());
        // After a send, rating is blocked for the same id and the 60 that event() builds the event
        // with.
        assertFalse(new MySharedPreferences(app).isRateAvailable(1, 60));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void noStarSendsNothingAFailedRatingShowsTheErrorAndCancelCloses() throws Exception {
        CategoryActivity activity = openCategories("Programme", CATEGORIES);
        request();
        RateAppDialog dialog = openRating(activity, activity.findViewById(R.id.fab));
        // With no stars, the send button leaves the dialog open; had it posted, the next request()
        // would not start with number=2.
        dialog.getView().findViewById(R.id.button).performClick();
        assertTrue(dialog.isAdded());
        ((RatingBar) dialog.getView().findViewById(R.id.ratingBar)).setRating(2);
        answer("{\"status\":0}");
        dialog.getView().findViewById(R.id.button).performClick();
        assertTrue(request().getBody().readUtf8().startsWith("number=2&"));
        // A status 0 answer shows error_sending_rate and leaves the rating button visible.
        assertEquals(app.getString(R.string.error_sending_rate), dialogMessage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());

        dialog = openRating(activity, activity.findViewById(R.id.fab));
        dialog.getView().findViewById(R.id.buttonCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    /**
     * The fab click adds the dialog through a fragment transaction, so the looper is idled before
     * the dialog is looked up by its tag.
     */
    private static RateAppDialog openRating(CategoryActivity activity, View fab) {
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (RateAppDialog) activity.getSupportFragmentManager().findFragmentByTag("more-info-dialog");
    }
}

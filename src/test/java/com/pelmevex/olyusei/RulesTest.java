/*
 * Checks smaller pieces of the app: the per-page-type rating gap in preferences, CategoryAction
 * lookup, the PermissionsManager listener sequence, models surviving a real Parcel round trip, the
 * Gson converter from NetworkModule reading an API reply, and image URLs resolved against the
 * api.url system property. It runs on the plain Robolectric runner rather than AppTestBase, so no
 * mock server or helper setup is involved.
 */
package com.pelmevex.olyusei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.reflect.TypeToken;
import com.pelmevex.olyusei.di.modules.NetworkModule;
import com.pelmevex.olyusei.models.ApiModelBase;
import com.pelmevex.olyusei.models.Category;
import com.pelmevex.olyusei.models.Event;
import com.pelmevex.olyusei.models.Language;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void aRatingIsAvailableOnlyPastItsGapPerPageType() {
        Context context = RuntimeEnvironment.getApplication();
        MySharedPreferences prefs = new MySharedPreferences(context);
        // With no stored time a rating is available. setLastRateNow blocks only page type 1, so
        // type 2 stays open.
        assertTrue(prefs.isRateAvailable(1, 60));
        prefs.setLastRateNow(1);
        assertFalse(prefs.isRateAvailable(1, 60));
        assertTrue(prefs.isRateAvailable(2, 60));

        long now = System.currentTimeMillis();
        // Writes the stored time straight into "prefs_user" under "last_rate_1" in milliseconds.
        // 61 minutes ago passes the 60-minute gap, but 60.5 minutes ago does not, so the gap must
        // be passed by a whole minute.
        context.getSharedPreferences("prefs_user", Context.MODE_PRIVATE).edit().putLong("last_rate_1", now - 61 * 60000L).commit();
        assertTrue(prefs.isRateAvailable(1, 60));
        context.getSharedPreferences("prefs_user", Context.MODE_PRIVATE).edit().putLong("last_rate_1", now - 60 * 60000L - 30000L).commit();
        assertFalse(prefs.isRateAvailable(1, 60));
    }

    @Test
    public void actionsAreFoundByTheirValue() {
        // The lookup is by numeric value: 5 maps to SECONDARY_EVENT and an unknown 0 gives null.
        assertEquals(CategoryAction.SECONDARY_EVENT, CategoryAction.getAction(5));
        assertNull(CategoryAction.getAction(0));
    }

    /**
     * Keeps the callback names in call order, so the final list checks both which callbacks fire
     * and their sequence.
     */
    private static class Recorder implements PermissionsManager.PermissionsManagerListener {
        final List<String> calls = new ArrayList<>();
        public void onGranted() { calls.add("granted"); }
        public void onDenied() { calls.add("denied"); }
        public void onRequestPermission() { calls.add("request"); }
        public void onRequestPermissionRationale() { calls.add("rationale"); }
    }

    @Test
    public void theStoragePermissionIsReportedRequestedOrExplained() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsManager manager = new PermissionsManager(activity);
        Recorder recorder = new Recorder();
        manager.setListener(recorder);
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Not granted and no rationale needed, so the permission is requested with code 23.
        manager.checkWriteStoragePermission();
        assertEquals(23, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Once a rationale is wanted, the manager shows the explanation dialog and reports a
        // rationale instead of requesting.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(write[0], true);
        manager.checkWriteStoragePermission();
        assertEquals(activity.getString(R.string.need_write_permission_photos), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Granted reports granted, denied reports denied, and empty results count as denied. Code
        // 24 is ignored, so that call adds nothing to the list.
        manager.onRequestPermissionsResult(23, write, new int[]{PackageManager.PERMISSION_GRANTED});
        manager.onRequestPermissionsResult(23, write, new int[]{PackageManager.PERMISSION_DENIED});
        manager.onRequestPermissionsResult(23, write, new int[0]);
        manager.onRequestPermissionsResult(24, write, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        // Once granted, the check reports granted straight away without a new request.
        manager.checkWriteStoragePermission();
        assertEquals(List.of("request", "rationale", "granted", "denied", "denied", "granted"), recorder.calls);
    }

    @SuppressWarnings("unchecked")
    private static <T> T throughIntent(T object) {
        Bundle extras = new Bundle();
        extras.putParcelable("object", Parcels.wrap(object));
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(RulesTest.class.getClassLoader());
        parcel.recycle();
        return Parcels.unwrap(read.getParcelable("object"));
    }

    @Test
    public void modelsCrossIntentsWhole() {
        Event event = throughIntent(AppTestBase.event(1, "Programme"));
        assertEquals("Programme", event.getFileNames()[0]);
        assertEquals("http://127.0.0.1/files/programme.txt", event.getFiles().get(0).url);
        assertEquals("https://summit.example/venue", event.getUrls()[1]);
        assertEquals(60, event.getRateTimeGap());
        assertEquals(1234, event.getPin());
        // Null lists stay null after the trip instead of becoming empty.
        Event bare = throughIntent(new Event(2, "Autumn", null, null, null, null, null, null, 0, 30, null, null));
        assertNull(bare.getFiles());
        assertNull(bare.urls);

        // Action value 5 maps to SECONDARY_EVENT, and the nested bare event survives inside the
        // category.
        Category category = throughIntent(new Category(14, "Autumn", null, bare, "Autumn Forum", "/c.png", 5, null, null, null, 1, 5));
        assertEquals(2, category.getSecondaryEvent().getId());
        assertEquals(CategoryAction.SECONDARY_EVENT, category.getActionObject());
        Language language = throughIntent(new Language(3, "English", "en", "/flag.png", "http://h/a.wav", "Live", 1));
        assertEquals("http://h/a.wav", language.getUrlAudio());
        assertEquals(1, language.getEventId());
    }

    @Test
    public void apiAnswersReadAsTheAppBuildsGson() throws Exception {
        @SuppressWarnings("unchecked")
        ApiModelBase<Event, Void> answer = (ApiModelBase<Event, Void>) new NetworkModule().provideGson().responseBodyConverter(
                new TypeToken<ApiModelBase<Event, Void>>() { }.getType(), new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.get("application/json"), "{\"status\":1,\"results\":" + AppTestBase.EVENT_JSON + "}"));
        assertTrue(answer.isResponseStatusOk());
        assertEquals("http://127.0.0.1/programme.txt", answer.getResults().getFiles().get(0).url);
        assertEquals("Programme", answer.getResults().getCategoryTitleName());
        // Both a status of 0 and a default-built reply count as not OK.
        assertFalse(new ApiModelBase<Void, Void>(0, "no", null).isResponseStatusOk());
        assertFalse(new ApiModelBase<Void, Void>().isResponseStatusOk());
    }

    @Test
    public void relativeImagesGoToTheApiAndAbsoluteOnesStay() {
        // Without the property, the default API URL is used.
        assertEquals("https://api.example/", Constants.getApiUrl());
        // The property is read at call time, and finally clears it so later tests see the default
        // again.
        System.setProperty("api.url", "http://127.0.0.1:8003/");
        try {
            assertEquals("http://127.0.0.1:8003/files/c.png", new Category(1, "", null, null, null, "/files/c.png", 1, null, null, null, 1, 1).getImage());
            assertEquals("https://cdn.example/c.png", new Category(1, "", null, null, null, "https://cdn.example/c.png", 1, null, null, null, 1, 1).getImage());
            assertEquals("http://127.0.0.1:8003/files/en.png", new Language(1, "", "", "/files/en.png", "", "", 1).getFlag());
            assertEquals("http://cdn.example/en.png", new Language(1, "", "", "http://cdn.example/en.png", "", "", 1).getFlag());
        } finally {
            System.clearProperty("api.url");
        }
    }
}

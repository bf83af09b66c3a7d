package com.pelmevex.olyusei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelmevex.olyusei.activities.MainActivity;
import com.pelmevex.olyusei.models.Event;
import com.pelmevex.olyusei.models.SimpleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as it runs, against an HTTP double that the API setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MockWebServer server;
    protected MyApp app;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty("api.url", server.url("/").toString());
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("api.url");
        server.shutdown();
    }

    protected void answer(String json) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    protected RecordedRequest request() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("no request reached the server", request != null);
        return request;
    }

    /** Runs the main looper until the condition holds: Retrofit answers on it from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The intent that the app's own navigation (BaseActivity.goTo*) sends. */
    protected static Intent sentBy(Consumer<BaseActivity> navigation) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigation.accept(main);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Waits for the app's message dialog, reads its message and closes it. */
    protected static String dialogMessage() {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    protected static Event event(int id, String categoryTitleName) {
        return new Event(id, "Spring Summit", categoryTitleName, "Two days of talks", "09:00", "18:00", "2027-04-20",
                "http://127.0.0.1/banner.png", 1234, 60,
                new ArrayList<>(Arrays.asList(new SimpleItem("Programme", "http://127.0.0.1/files/programme.txt"))),
                new ArrayList<>(Arrays.asList("https://summit.example/", "https://summit.example/venue")));
    }

    protected static final String EVENT_JSON = "{\"id\":1,\"name\":\"Spring Summit\",\"category_title_name\":\"Programme\","
            + "\"description\":\"Two days of talks\",\"image\":\"/banner.png\",\"pin\":1234,\"rate_time_gap\":60,"
            + "\"event_files\":[{\"name\":\"Programme\",\"file\":\"http://127.0.0.1/programme.txt\"}],\"event_urls\":[\"https://summit.example/\"]}";
}

package com.pelmevex.olyusei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmevex.olyusei.activities.MainActivity;
import com.pelmevex.olyusei.models.Event;
import com.pelmevex.olyusei.models.SimpleItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.mockwebserver.Dispatcher;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as it runs, against an HTTP double that the API setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MockWebServer server;
    private final BlockingQueue<MockResponse> answers = new LinkedBlockingQueue<>();
    protected MyApp app;

    @Before
    public void startServer() throws Exception {
        // Retrofit answers on the main looper where java.vm.name is Dalvik, as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // API calls take the answers in order; images and files are not found.
                MockResponse answer = request.getPath().startsWith("/api/") ? answers.poll(5, TimeUnit.SECONDS) : null;
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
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
        answer(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    protected void answer(MockResponse response) {
        answers.add(response);
    }

    /** The next API call that reached the server. */
    protected RecordedRequest request() throws InterruptedException {
        while (true) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue("no request reached the server", request != null);
            if (request.getPath().startsWith("/api/")) {
                return request;
            }
        }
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

    /** Opens the main screen as the app does and confirms the code and pin. */
    protected static MainActivity login(String code, String pin) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, sentBy(BaseActivity::goToMain)).setup().get();
        ((EditText) main.findViewById(R.id.eventCode)).setText(code);
        ((EditText) main.findViewById(R.id.eventPin)).setText(pin);
        main.findViewById(R.id.confirm).performClick();
        return main;
    }

    /** Lays a list out so that its rows exist and can be clicked. */
    protected static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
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

    /** The public Downloads folder, inside external storage as on a device. */
    protected static File downloads() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // FileProvider keeps the roots of an earlier test's storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        downloads.mkdirs();
        return downloads;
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

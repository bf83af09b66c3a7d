/*
 * Drives the app from its launcher intent through the splash screen into the main screen under
 * Robolectric. It checks, in order, that the media service starts at once, that the main screen
 * opens only after the splash delay, and that the main screen's labels and slogan widths are set.
 * The main looper is advanced by hand, so time moves only when idleFor is called.
 */
package com.pelmevex.olyusei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelmevex.olyusei.activities.MainActivity;
import com.pelmevex.olyusei.activities.Splash;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

public class StartTest extends AppTestBase {

    @Test
    public void launcherStartsTheServiceAndOpensMainAfterTheSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        ShadowApplication shadowApp = shadowOf(app);

        assertEquals(MyExoMediaPlayerService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // At 1400 ms nothing may have started yet, and 100 ms more (1500 in total) must release
        // the MainActivity intent, so the splash delay lies in (1400, 1500] ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Robolectric records started activities without launching them, so the captured intent is
        // built into a new activity here.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("v2.0.8 b26", ((TextView) mainActivity.findViewById(R.id.version_app_label)).getText().toString());
        TextView first = mainActivity.findViewById(R.id.first_slogan);
        TextView second = mainActivity.findViewById(R.id.second_slogan);
        assertEquals(app.getString(R.string.slogan), first.getText().toString());
        assertEquals(app.getString(R.string.slogan), second.getText().toString());
        // Each slogan view must be as wide as its own text plus 50 pixels, measured with that
        // view's paint; for example, text measuring 200.4 px rounds to 200, giving 250.
        int width = Math.round(first.getPaint().measureText(first.getText().toString())) + 50;
        assertEquals(width, first.getLayoutParams().width);
        assertEquals(width, second.getLayoutParams().width);
    }
}

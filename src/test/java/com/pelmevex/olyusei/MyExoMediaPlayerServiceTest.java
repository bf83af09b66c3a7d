/*
 * Tests the foreground audio service with a real ExoPlayer that plays a generated WAV from the
 * mock server on Robolectric's clock. Every request gets the same tone whatever its path, so tests
 * tell languages apart by the URL of the current media item. Helpers read the service's private
 * player and session by reflection and call the session callback directly. They also read back the
 * state, timer and language broadcasts that the service sent to the app. The controller and
 * service are created on the first start() and reused, so later starts run onStartCommand on the
 * same instance and its player and session carry over.
 */
package com.pelmevex.olyusei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.pelmevex.olyusei.models.Language;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class MyExoMediaPlayerServiceTest extends AppTestBase {

    private ServiceController<MyExoMediaPlayerService> controller;
    private MyExoMediaPlayerService service;

    @Before
    public void serveAudio() {
        // The path is ignored, so every audio URL answers with the same WAV.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(wav());
            }
        });
    }

    /** Three seconds of 8 kHz, 8-bit mono tone. */
    private static Buffer wav() {
        int samples = 8000 * 3;
        // The RIFF size is 36 + 24000 = 24036: the header bytes after the size field plus the
        // data. The fmt chunk is 16 bytes: format 1 (PCM), 1 channel, 8000 Hz, a byte rate of 8000
        // (8000 Hz × 1 byte), block align 1 and 8 bits.
        Buffer wav = new Buffer().writeUtf8("RIFF").writeIntLe(36 + samples).writeUtf8("WAVEfmt ").writeIntLe(16)
                .writeShortLe(1).writeShortLe(1).writeIntLe(8000).writeIntLe(8000).writeShortLe(1).writeShortLe(8)
                .writeUtf8("data").writeIntLe(samples);
        for (int i = 0; i < samples; i++) {
            // 8-bit PCM is unsigned and centred on 128, and an amplitude of 60 keeps samples
            // within 68 to 188. Dividing by 3.0 gives a period of 6π ≈ 18.85 samples, about 424 Hz
            // at 8 kHz.
            wav.writeByte(128 + (int) (60 * Math.sin(i / 3.0)));
        }
        return wav;
    }

    private Language language(int id, String path) {
        // The URL points at the mock server so the player fetches the WAV, and the description is
        // what the notification text must show.
        return new Language(id, "English", "en", "/flag.png", server.url(path).toString(), "Two days of talks", 1);
    }

    private Intent intent(String action, Language language) {
        Intent intent = new Intent(app, MyExoMediaPlayerService.class).setAction(action);
        // A null language leaves the extra out, which exercises the service's path without a
        // language.
        return language == null ? intent : intent.putExtra(MyExoMediaPlayerService.LANGUAGE_EXO, Parcels.wrap(language));
    }

    private void start(Intent intent) {
        // Only the first call builds and creates the service. Later calls reuse the controller, so
        // the player, the session and the receivers persist across starts.
        if (controller == null) {
            controller = Robolectric.buildService(MyExoMediaPlayerService.class, intent).create();
            service = controller.get();
        }
        // Flags 0 and start id 1. The idle runs whatever the command posted to the main looper.
        controller.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ExoPlayer player() {
        // Null when the service has released its player or never made one.
        return ReflectionHelpers.getField(service, "exoPlayer");
    }

    /** The session callback: Robolectric's media controller doesn't hand transport controls to it. */
    private MediaSessionCompat.Callback session() {
        MediaSessionCompat session = ReflectionHelpers.getField(service, "mSession");
        Object handler = ReflectionHelpers.getField(session.getMediaSession(), "mCallback");
        // Follows the session's callback holder to its inner callback, then through this$0, the
        // outer-instance field of an inner class, to the enclosing callback object.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(handler, "mCallback"), "this$0");
    }

    private List<Intent> broadcasts(String action) {
        // All intents broadcast since the test began, kept in send order.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    private String lastState() {
        List<Intent> states = broadcasts(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_MEDIA);
        // Fails with an index error if no state has been broadcast yet.
        return states.get(states.size() - 1).getStringExtra(MyExoMediaPlayerService.RECEIVER_EXTRA_EXO_MEDIA);
    }

    private long lastPosition() {
        List<Intent> timers = broadcasts(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER);
        // Returns -1 when no timer broadcast has been sent, or when the last one lacks the extra.
        return timers.isEmpty() ? -1 : timers.get(timers.size() - 1).getLongExtra(MyExoMediaPlayerService.RECEIVER_EXTRA_EXO_TIMER, -1);
    }

    /** Lets ExoPlayer's clock, which is Robolectric's, run for a while. */
    private static void play(long millis) throws InterruptedException {
        // Advances the looper by 100 ms per step and sleeps 20 ms of real time so the player's own
        // threads can load and play. For example, play(2500) takes 25 steps and about half a
        // second of wall time.
        for (long i = 0; i < millis; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private String[] notificationActions() {
        // Action titles are returned in order: index 0 is the play/pause toggle and index 1 is
        // stop.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        String[] actions = new String[notification.actions.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = notification.actions[i].title.toString();
        }
        return actions;
    }

    @Test
    public void aLanguagePlaysWithItsNotificationBroadcastsAndPausesAndStops() throws Exception {
        Language english = language(1, "/audio_en.wav");
        start(intent(MyExoMediaPlayerService.ACTION_EXO_PLAY, english));
        assertEquals(server.url("/audio_en.wav").toString(), player().getCurrentMediaItem().playbackProperties.uri.toString());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("English", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two days of talks", notification.extras.getString(Notification.EXTRA_TEXT));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist and have an importance above NONE for the notification to show.
        assertTrue(notifications.getNotificationChannel(notification.getChannelId()).getImportance() > NotificationManager.IMPORTANCE_NONE);

        session().onPlay();
        assertEquals(MyExoMediaPlayerService.ACTION_EXO_PLAY, lastState());
        assertEquals("Pause", notificationActions()[0]);
        assertEquals("Stop", notificationActions()[1]);
        play(2500);
        // With 2.5 s of clock, the position must have passed 1 s; the message carries the actual
        // value.
        assertTrue("position " + lastPosition(), lastPosition() >= 1000);

        session().onPause();
        assertEquals(MyExoMediaPlayerService.ACTION_EXO_PAUSE, lastState());
        assertEquals("Play", notificationActions()[0]);
        assertFalse(player().getPlayWhenReady());

        // A start carrying the timer action and no language makes the service report its current
        // language and whether it is playing.
        start(intent(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER, null));
        Intent answer = broadcasts(MyExoMediaPlayerService.RECEIVER_EXTRA_EXO_LANGUAGE).get(0);
        assertFalse(answer.getBooleanExtra(MyExoMediaPlayerService.ACTION_EXO_ISPLAYING, true));
        assertEquals(1, ((Language) Parcels.unwrap(answer.getParcelableExtra(MyExoMediaPlayerService.LANGUAGE_EXO))).getId());

        session().onStop();
        assertEquals(MyExoMediaPlayerService.ACTION_EXO_STOP, lastState());
        assertTrue(shadowOf(service).isForegroundStopped());
        // After stop, no further timer broadcasts appear during 2 s of clock.
        int timers = broadcasts(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER).size();
        play(2000);
        assertEquals(timers, broadcasts(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER).size());

        // The screen sends the same language again.
        start(intent(MyExoMediaPlayerService.ACTION_EXO_PLAY, english));
        // Sending the same language again after a stop must give a working player whose timer runs
        // again.
        session().onPlay();
        play(1000);
        assertTrue(broadcasts(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER).size() > timers);
        assertNotEquals(ExoPlayer.STATE_IDLE, player().getPlaybackState());
    }

    @Test
    public void withoutALanguageTheControlsAndTheNetworkPlayNothing() {
        // Without a language, the play, pause, stop and network events create no player, yet stop
        // still broadcasts its state.
        start(intent(MyExoMediaPlayerService.ACTION_EXO_PLAY, null));
        session().onPlay();
        network(false);
        network(true);
        session().onPause();
        session().onStop();
        assertNull(player());
        assertEquals(MyExoMediaPlayerService.ACTION_EXO_STOP, lastState());
    }

    private void network(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a Wi-Fi network info that is connected or disconnected, then sends the
        // connectivity broadcast the service listens for.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStreamRestartsOnlyAfterADropAndAnotherLanguageResetsThePlayer() throws Exception {
        start(intent(MyExoMediaPlayerService.ACTION_EXO_PLAY, language(1, "/audio_en.wav")));
        session().onPlay();
        play(2500);
        ExoPlayer first = player();
        // A Wi-Fi-only device has no mobile network info.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        // A connected broadcast with no drop before it leaves the position where it was.
        network(true);
        assertTrue("position " + first.getCurrentPosition(), first.getCurrentPosition() >= 1000);
        network(false);
        // A drop followed by a reconnect restarts the stream, so the position falls back near the
        // start.
        network(true);
        assertTrue(first.getCurrentPosition() < 500);

        // The same language sent again gets a new player object, and a different language switches
        // the media URL.
        start(intent(MyExoMediaPlayerService.ACTION_EXO_PLAY, language(1, "/audio_en.wav")));
        assertNotSame(first, player());
        start(intent(MyExoMediaPlayerService.ACTION_EXO_PLAY, language(2, "/audio_es.wav")));
        assertEquals(server.url("/audio_es.wav").toString(), player().getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void taskRemovalUnbindingAndDestroyReleaseThePlayer() throws Exception {
        Language english = language(1, "/audio_en.wav");
        start(intent(MyExoMediaPlayerService.ACTION_EXO_PLAY, english));
        // Task removal releases the player and leaves the foreground state.
        service.onTaskRemoved(null);
        assertNull(player());
        assertTrue(shadowOf(service).isForegroundStopped());

        start(intent(MyExoMediaPlayerService.ACTION_EXO_PLAY, english));
        play(500);
        ExoPlayer bound = player();
        assertEquals(ExoPlayer.STATE_READY, bound.getPlaybackState());
        // Binding then unbinding returns the player to IDLE and stops timer broadcasts, though the
        // player object is kept.
        controller.bind().unbind();
        assertEquals(ExoPlayer.STATE_IDLE, bound.getPlaybackState());
        int timers = broadcasts(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER).size();
        play(1500);
        assertEquals(timers, broadcasts(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER).size());

        start(intent(MyExoMediaPlayerService.ACTION_EXO_PLAY, english));
        assertNotSame(bound, player());
        session().onPlay();
        play(500);
        MediaSessionCompat session = ReflectionHelpers.getField(service, "mSession");
        // Destroy releases the player and clears the session's callback, and no timer broadcasts
        // follow.
        controller.destroy();
        assertNull(player());
        assertNull(ReflectionHelpers.getField(session.getMediaSession(), "mCallback"));
        timers = broadcasts(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER).size();
        play(1500);
        assertEquals(timers, broadcasts(MyExoMediaPlayerService.RECEIVER_ACTION_EXO_TIMER).size());
    }
}

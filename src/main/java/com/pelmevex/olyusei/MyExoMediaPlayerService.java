/*
 * Streams audio for a chosen Language as a service that is both bound and started. Incoming
 * intents carry a Parcels-wrapped language and an action, and handleIntent turns the action into
 * MediaSession transport calls. The session callback then drives the ExoPlayer, the state flags
 * and the media notification. A language change releases the player, and the next intent builds a
 * new one prepared on that language's audio URL. While the timer handler is set, the playback
 * position is broadcast every second, and each transport change goes out as a broadcast for a
 * listener to mirror. A connectivity receiver restarts the stream at position 0 after a network
 * drop if playback was active.
 */
package com.pelmevex.olyusei;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.pelmevex.olyusei.activities.Splash;
import com.pelmevex.olyusei.models.Language;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import org.parceler.Parcels;

public class MyExoMediaPlayerService extends Service implements Player.EventListener {

    /*
     * When a language arrives we have to set the datasource
     * Check if this language "language_url" is != prev_language_url
     *  If so stop the player and prepare it to the current language_url
     * */
    public final static String RECEIVER_ACTION_EXO_MEDIA = "exo_receiver_media"; // action for media state broadcasts
    /**
     * Extra key of the media broadcast. Its value is one of ACTION_EXO_PLAY, ACTION_EXO_PAUSE or
     * ACTION_EXO_STOP, as sent by the session callbacks.
     */
    public final static String RECEIVER_EXTRA_EXO_MEDIA = "exo_receiver_extra_media";


    public final static String RECEIVER_ACTION_EXO_TIMER = "exo_receiver_timer"; // broadcast the current timer position
    /**
     * Extra key for the player position, a long in milliseconds from getCurrentPosition. The same
     * action string, sent to the service as an intent, makes it broadcast the language instead.
     */
    public final static String RECEIVER_EXTRA_EXO_TIMER = "exo_receiver_extra_timer";


    /**
     * Key under which incoming intents carry a Parcels-wrapped Language; it is also reused as the
     * extra key of the language broadcast.
     */
    public final static String LANGUAGE_EXO = "exo_language"; // namo do intent da activity
    public final static String RECEIVER_SERVICE_EXO_LANGUAGE = "exo_receiver_timer"; // retorna a linguagem definida, obtida pelo intent
    /**
     * This value serves as the action string, not an extra key, of the broadcast sent by
     * sendUpdateBroadcastLanguage.
     */
    public final static String RECEIVER_EXTRA_EXO_LANGUAGE = "exo_receiver_extra_language"; // retorna a linguagem definida, obtida pelo intent

    /**
     * Also used as the request code of the media-button PendingIntent built in
     * initMediaSessionAndController.
     */
    private int notificationPlayerID = 2323; // id da notificacao
    /**
     * Used only for the minimal foreground notification shown from onCreate on Android 8 and
     * later.
     */
    private int notificationServiceID = 2320; // id da notificacao
    private String channelId;
    private String channelName;

    /**
     * These strings are the intent actions the service accepts from the notification buttons or
     * callers, and also the values sent back in RECEIVER_EXTRA_EXO_MEDIA. ACTION_EXO_ISPLAYING is
     * used only as the boolean extra key of the language broadcast.
     */
    public final static String ACTION_EXO_PLAY = "exo_action_play"; //sets the player radio status on the activity (to control the view)
    public final static String ACTION_EXO_PAUSE = "exo_action_pause";//sets the player radio status on the activity (to control the view)
    public final static String ACTION_EXO_STOP = "exo_action_stop";//sets the player radio status on the activity (to control the view)
    public final static String ACTION_EXO_ISPLAYING = "exo_action_isplaying";//sets the player radio status on the activity (to control the view)


    /**
     * Created in onCreate and released in onDestroy. Its token links the notification's MediaStyle
     * and the controller.
     */
    private MediaSessionCompat mSession; // session manager
    /**
     * Built on the session's own token, so handleIntent's transport calls reach the session
     * callback. It stays null if construction throws RemoteException.
     */
    private MediaControllerCompat mController; // session manager


    /**
     * Returned from every onBind; callers in this package reach the service through
     * LocalBinder.getService.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Null until a language is known and an intent arrives. resetPlayer sets it back to null so
     * that handleIntent builds a fresh one.
     */
    private ExoPlayer exoPlayer;
    /**
     * Last language received; updateAudio compares against it to decide whether the player must be
     * rebuilt.
     */
    private Language language;
    /**
     * Non-null while the position loop is scheduled, which lets startHandlerBroadcastTimer avoid
     * starting a second loop.
     */
    private Handler handler;

    private ConnectivityChangeReceiver connectivityChangeReceiver;
    /**
     * Broadcasts the position, then reposts itself one second later as long as handler is still
     * set. stopHandlerBroadcastTimer clears handler, so the loop ends after the current pass.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            sendUpdateBroadcastTimer();
            startHandlerBufferListener();
            if (handler != null) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    private Runnable bufferRunnable = new Runnable() {
        @Override
        public void run() {
            if (handlerBuffer != null) {

                if (isRestartingOnLost) {

                    if (bufferPosition != exoPlayer.getBufferedPosition()) {
                        isRestartingOnLost = false;
                    } else {
                        if (isPlaying) {
                            Log.d(TAG, "handler checker 0");
                            exoPlayer.seekTo(0);
                            exoPlayer.setPlayWhenReady(true);
                        }
                    }

                } else {


                    if (bufferPosition == exoPlayer.getBufferedPosition()) {
                        isRestartingOnLost = true;
                    } else {
                        bufferPosition = exoPlayer.getBufferedPosition();
                        isRestartingOnLost = false;
                    }

                }
                handlerBuffer.postDelayed(this, 1000 * 3);
            }
        }
    };
    private Handler handlerBuffer;
    private String TAG = "ExoMediaPlayerService";
    /**
     * 64 * 32 = 2048 bytes, the segment size given to the player's DefaultAllocator.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 32;
    private static final int BUFFER_SEGMENT_COUNT = 16;
    private static final int RENDERER_COUNT = 2;
    /**
     * stopCalled suppresses position broadcasts until onPlay clears it. isPlaying is what the
     * reconnect logic and the language broadcast read.
     */
    private boolean stopCalled = false, isPlaying = false, pauseCalled = false; // pause called mean the user pause the radio
    private boolean receiverRegistered = false;// check if it's registered
    private boolean isRestartingOnLost = false;
    private long bufferPosition = -2;

    @Override
    public void onCreate() {
        super.onCreate();

        // The media notification uses channelId directly, and the initial service notification
        // derives its own channel id from it.
        channelName = getString(R.string.default_notification_channel_name);
        channelId = getString(R.string.default_notification_channel_id);

        if (!receiverRegistered) {
            receiverRegistered = true;
            Log.d(TAG, "RegisterReceiver");

            //BroadcastReceiver to handle changes on the network.
            connectivityChangeReceiver = new ConnectivityChangeReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = null;
                    if (cm != null) {
                        activeNetwork = cm.getActiveNetworkInfo();
                    }
                    Log.d(TAG, "NETWORK INFO");

                    // With no active network at all, the receiver returns here, before
                    // super.onReceive and without setting needReconexion. Only a network reported
                    // as present but not connected sets the flag.
                    if (activeNetwork == null)
                        return;

                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnected();
                    if (activeNetwork == null || !isConnected) {
                        Log.d(TAG, "need reconnexion");
                        needReconexion = true;
                    } else {
                        Log.d(TAG, "reconnecting ¿?");
                        // Restarts only if playback was active on a player and a disconnect was
                        // seen earlier; the flag is cleared so this happens once per drop.
                        if (isPlaying & needReconexion && exoPlayer != null) {
                            Log.d(TAG, "reconnecting");
                            needReconexion = false;
                            //needs to restart the stream
                            exoPlayer.seekTo(0);
                            exoPlayer.setPlayWhenReady(true);
                        }
                    }


                    super.onReceive(context, intent);
                }
            };
            registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        // On Android 8+ the service goes to the foreground at once with a minimal notification,
        // before any language is known. It has a channel of its own: importance can't be raised
        // on a channel, so blocking channelId here would also block the media notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serviceChannelId = channelId + "_service";
            NotificationChannel serviceChannel = new NotificationChannel(
                    serviceChannelId,
                    channelName,
                    NotificationManager.IMPORTANCE_NONE
            );
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);
            Notification notification = new NotificationCompat.Builder(this, serviceChannelId)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setSmallIcon(R.drawable.icon_notif_white)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build();
            startForeground(notificationServiceID, notification);
        }
        // The session and controller must exist before onStartCommand runs, because handleIntent
        // calls mController for every action.
        initMediaSessionAndController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first. The player is then released and the notification and
        // handlers removed before the session they used is released.
        if (receiverRegistered) {
            unregisterReceiver(connectivityChangeReceiver);
            receiverRegistered = false;
        }
        resetPlayer();
        stopService();
        mSession.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        MyExoMediaPlayerService getService() {
            return MyExoMediaPlayerService.this;
        }
    }

    private void handleIntent(Intent intent) {
        Log.d(TAG, "Handle Intent");
        // A null intent, which the system delivers when it restarts a START_STICKY service, is
        // ignored entirely, as is an intent without an action, together with any language it
        // carries.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        Log.d(TAG, "ACTION : " + intent.getAction());

        // The language is read before the player check. When it changed, updateAudio has already
        // released the old player, so the block below builds one for the new language.
        updateAudio(intent);
        String action = intent.getAction();

        // The new player is prepared but paused; the action handled below decides whether it
        // starts.
        if (exoPlayer == null) {
            initPlayerAndPlay();
        }

        // Each action goes through the controller's transport controls, so the session callbacks
        // keep the flags, notification and broadcasts in one place.
        if (action.equalsIgnoreCase(ACTION_EXO_PLAY)) {
            mController.getTransportControls().play();
        } else if (action.equalsIgnoreCase(ACTION_EXO_PAUSE)) {
            mController.getTransportControls().pause();
        } else if (action.equalsIgnoreCase(ACTION_EXO_STOP)) {
            mController.getTransportControls().stop();
            // Stop also tears down the notification and timers here directly, in addition to
            // whatever onStop does.
            stopService();

        } else if (action.equalsIgnoreCase(RECEIVER_ACTION_EXO_TIMER)) {
            sendUpdateBroadcastLanguage(); // sends the update data : language for showing text and isplaying to know if the radio is playing o needs to call play
        }


    }

    /**
     * Builds a notification button that sends the given action back to this service. All buttons
     * share request code 1 but differ in action, and PendingIntent matching compares actions, so
     * each button keeps its own intent.
     */
    private NotificationCompat.Action generateAction(int icon, String title, String intentAction) {
        Intent intent = new Intent(getApplicationContext(), MyExoMediaPlayerService.class);
        intent.setAction(intentAction);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);
        return new NotificationCompat.Action(icon, title, pendingIntent);
    }

    /**
     * Shows the media notification with the given play or pause action plus Stop. Without a
     * language it shows nothing.
     */
    private void buildNotification(NotificationCompat.Action action) {

        if (language == null)
            return;

        // Same intent as the Stop button's, used as the delete intent, so clearing the
        // notification sends a stop to this service.
        Intent intent = new Intent(getApplicationContext(), MyExoMediaPlayerService.class);
        intent.setAction(ACTION_EXO_STOP);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);


        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        builder
                .setSmallIcon(R.drawable.icon_notif_white)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_small_big_margin))
                .setContentTitle(language.name)
                .setContentText(language.description)
                .setOngoing(true)
                .setDeleteIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        builder
                .setUsesChronometer(true)
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 1, new Intent(MyExoMediaPlayerService.this, Splash.class), 0))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mSession.getSessionToken()).setShowActionsInCompactView(0, 1))
                .addAction(action)
                .addAction(generateAction(R.drawable.ic_media_stop, "Stop", ACTION_EXO_STOP));

        // The channel is recreated on every call. Recreating a channel that already exists keeps
        // its current importance, so changing the importance here won't affect an existing
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            mChannel.setDescription("Media playback controls");
            mChannel.setShowBadge(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (manager != null) {
                manager.createNotificationChannel(mChannel);
            }
        }
        // On Android 8 and later, the player notification becomes the foreground notification
        // under its own id. On earlier versions the service only posts it and does not enter the
        // foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(notificationPlayerID, builder.build());
        } else {
            manager.notify(notificationPlayerID, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "StartCommand");
        handleIntent(intent);
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent that handleIntent ignores.
        return START_STICKY;
    }

    /**
     * The session callbacks change the state flags and notification. Without a player, as when no
     * language has come yet, they leave the player alone.
     */
    private void initMediaSessionAndController() {
        // The media-button receiver component names this service class. The fallback PendingIntent
        // is a media-button broadcast keyed by notificationPlayerID.
        ComponentName mMediaButtonReceiver = new ComponentName(getApplicationContext().getPackageName(), MyExoMediaPlayerService.class.getName());
        PendingIntent mbrIntent = PendingIntent.getBroadcast(getApplicationContext(), notificationPlayerID, new Intent(Intent.ACTION_MEDIA_BUTTON), PendingIntent.FLAG_UPDATE_CURRENT);

        mSession = new MediaSessionCompat(getApplicationContext(), TAG, mMediaButtonReceiver, mbrIntent);
        // These flags make the session take hardware media buttons and transport controls, which
        // is how mController calls and button presses reach the callback below.
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mSession.setActive(true);

        mSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                // Setting stopCalled first silences the timer even if a pass is already queued.
                // The player is stopped, not released, so onPlay can prepare it again.
                stopCalled = true;
                isPlaying = false;

                if (exoPlayer != null) {
                    exoPlayer.stop();
                }
                Log.d(TAG, "onStop");
                sendUpdateBroadcastAction(ACTION_EXO_STOP);
                stopHandlerBroadcastTimer();
                stopNotificationPlayerManager();
                stopService();

            }

            @Override
            public void onPause() {
                super.onPause();
                Log.d(TAG, "onPause");
                pauseCalled = true;
                isPlaying = false;
                // The notification now offers Play, whose PendingIntent sends ACTION_EXO_PLAY back
                // through handleIntent.
                buildNotification(generateAction(R.drawable.ic_media_play, "Play", ACTION_EXO_PLAY));
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                }
                sendUpdateBroadcastAction(ACTION_EXO_PAUSE);
            }

            @Override
            public void onPlay() {
                super.onPlay();
                Log.d(TAG, "onPlay");
                pauseCalled = false;
                stopCalled = false;
                isPlaying = true;
                buildNotification(generateAction(R.drawable.ic_media_pause, "Pause", ACTION_EXO_PAUSE));
                if (exoPlayer != null) {
                    // A stopped player is idle: it has to be prepared again, and the timer that
                    // the stop ended has to run again.
                    if (exoPlayer.getPlaybackState() == Player.STATE_IDLE) {
                        exoPlayer.prepare();
                        startHandlerBroadcastTimer();
                    }
                    exoPlayer.setPlayWhenReady(true);
                }
                sendUpdateBroadcastAction(ACTION_EXO_PLAY);
            }

            @Override
            public void onPrepare() {
                super.onPrepare();
                Log.d(TAG, "onPrepare");
            }

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            }
        });

        try {
            mController = new MediaControllerCompat(getApplicationContext(), mSession.getSessionToken());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only called when no player exists. The notification is built first with a Pause button; that
     * call has no effect if language is null.
     */
    private void initPlayerAndPlay() {
        buildNotification(generateAction(R.drawable.ic_media_pause, "Pause", ACTION_EXO_PAUSE));

        if (language != null) {

            // The current language's audio URL is the only media source, and it is loaded as a
            // progressive stream.
            Uri uri = Uri.parse(language.getUrlAudio());
            Log.d(TAG, "LANGUAGE: " + uri.toString());

            // Measures bandwidth during playback.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            // With trimOnReset set to true, allocation memory is freed when the player resets;
            // each segment is BUFFER_SEGMENT_SIZE bytes.
            DefaultAllocator allocator = new DefaultAllocator(true, BUFFER_SEGMENT_SIZE);

            // Load control: the buffer is kept between 1500 and 3000 ms. Playback starts after
            // 1000 ms, or after 1500 ms following a rebuffer. The default target size leaves the
            // byte target to the track types, with time prioritized.
            exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter)
                    .setLoadControl(new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(1500, 3000, 1000, 1500)
                            .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES).setPrioritizeTimeOverSizeThresholds(true).build()).build();

            // Produces DataSource instances through which media data is loaded.
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Android"),
                    bandwidthMeter);
            // This is the MediaSource representing the media to be played.
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(uri);

            // The player is prepared, the listener added, and the player then explicitly kept
            // paused; playback starts only when onPlay sets playWhenReady. The timer starts now,
            // so position broadcasts flow even while paused, unless stopCalled is set.
            exoPlayer.prepare(videoSource);
            exoPlayer.addListener(this);
            exoPlayer.setPlayWhenReady(false);
            startHandlerBroadcastTimer();
        }


        // With no language there is nothing to play, so the flags are set as after a stop and the
        // notification and timers are torn down.
        if (language == null) {
            stopCalled = true; //if the playing is called the first, then the stop on service is called to trigger the stop of the service in the activity
            pauseCalled = true;
            stopService();
        }
    }

    /**
     * Unbinding releases the player and stops the notification and all handlers. The next intent
     * builds a new player.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        resetPlayer();
        stopNotificationPlayerManager();
        stopHandlerBroadcastTimer(); // stops the updates to the view
        stopHandlerBufferListener();
        return super.onUnbind(intent);
    }


    /**
     * Worked case: the first intent carries language A, so language becomes A, equals itself, and
     * nothing is reset. A later intent with language B fails equals, so the old player is released
     * and language becomes B, and handleIntent then builds a player for B. Intents without the
     * extra change nothing.
     */
    private void updateAudio(Intent intent) {
        if (intent != null && intent.getParcelableExtra(LANGUAGE_EXO) != null) {
            Language newLanguage = Parcels.unwrap(intent.getParcelableExtra(LANGUAGE_EXO));

            if (language == null)
                language = newLanguage;


            if (!language.equals(newLanguage)) {
                resetPlayer();
                language = newLanguage;
            }
        }
    }


    /**
     * Stops and releases the player and drops the reference. A second call does nothing because of
     * the null check.
     */
    private void resetPlayer() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer.removeListener(this);
            exoPlayer = null;
        }
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d(TAG, "onTaskRemoved");
        // stopService here only sets stopCalled and removes the notification and handlers; it does
        // not call stopSelf.
        resetPlayer();
        stopService();
    }

    private void stopNotificationPlayerManager() { // stop to see the notification

        Log.d(TAG, "stopNotificationPlayerManager");
        // On Android 8 and later the player notification is the foreground one, so
        // stopForeground(true) both leaves the foreground and removes it. Earlier versions just
        // cancel the notification by the player id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notificationPlayerID);
            }
        }
    }

    /**
     * Local teardown only: stopCalled is set and the notification and both handlers are removed.
     * The player itself is left as it is.
     */
    private void stopService() {
        //stop timer
        stopCalled = true;
        stopNotificationPlayerManager();
        stopHandlerBroadcastTimer();
        stopHandlerBufferListener();
    }

    private void sendUpdateBroadcastTimer() {
        if (stopCalled)
            return; // the player was stopped
        Intent intent = new Intent();
        intent.setAction(RECEIVER_ACTION_EXO_TIMER);
        intent.putExtra(RECEIVER_EXTRA_EXO_TIMER, exoPlayer.getCurrentPosition());
        sendBroadcast(intent);
    }

    /**
     * Tells listeners of RECEIVER_ACTION_EXO_MEDIA which transport action just took place.
     */
    private void sendUpdateBroadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(RECEIVER_ACTION_EXO_MEDIA);
        intent.putExtra(RECEIVER_EXTRA_EXO_MEDIA, action);
        sendBroadcast(intent);
    }

    /**
     * Without a player nothing is sent, so a request made before any player exists gets no reply.
     */
    private void sendUpdateBroadcastLanguage() {
        if (exoPlayer != null) {
            Intent intent = new Intent();
            intent.setAction(RECEIVER_EXTRA_EXO_LANGUAGE);
            intent.putExtra(LANGUAGE_EXO, Parcels.wrap(language));
            intent.putExtra(ACTION_EXO_ISPLAYING, isPlaying);
            sendBroadcast(intent);
        }

    }

    private void startHandlerBufferListener() {
        // buffer monitoring is currently disabled
    }

    private void stopHandlerBufferListener() {
        if (handlerBuffer != null) {
            handlerBuffer.removeCallbacks(bufferRunnable);
            handlerBuffer = null;
        }
    }

    /**
     * Returns when a loop is already scheduled, so repeated starts never stack two timers. A
     * Handler created this way binds to the calling thread's looper.
     */
    private void startHandlerBroadcastTimer() {
        if (handler != null) {
            return;
        }
        handler = new Handler();
        handler.removeCallbacks(timerRunnable);
        handler.post(timerRunnable);
    }

    private void stopHandlerBroadcastTimer() {
        if (handler != null) {
            handler.removeCallbacks(timerRunnable);
            handler = null;
        }
    }


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only logs the state; no state change feeds back into the flags or the notification.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.d(TAG, "playbackState : Buffering");
                break;
            case Player.STATE_ENDED:
                Log.d(TAG, "playbackState : Ended");
                break;
            case Player.STATE_IDLE:
                Log.d(TAG, "playbackState : Idle");
                break;
            case Player.STATE_READY:
                Log.d(TAG, "playbackState : Ready");
                break;
            default:
                Log.d(TAG, String.format("playbackState other : %d", playbackState));
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * An error is only logged, plus a toast when the message text contains 404. The player is not
     * restarted here.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        error.printStackTrace();
        if (error.getLocalizedMessage().contains("404")) //gave us a 404
            Toast.makeText(getApplicationContext(), R.string.streaming_url_not_found, Toast.LENGTH_LONG).show();

        error.printStackTrace();
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
}

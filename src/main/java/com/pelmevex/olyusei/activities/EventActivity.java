/*
 * Shows one event passed in the intent: its banner, name and description, a list of its audio
 * languages fetched from the server, and dialogs for its attachments and links. Playback never
 * runs here. Taps become command intents sent to MyExoMediaPlayerService, and the service's
 * broadcasts update the time label and which language row is marked as playing. Those broadcasts
 * are received only between onResume and onPause. An attachment download is split in two: the
 * dialog stores the pick in fileDownload and asks PermissionsManager for write storage permission,
 * and onGranted performs the download.
 */
package com.pelmevex.olyusei.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelmevex.olyusei.BaseActivity;
import com.pelmevex.olyusei.MyApp;
import com.pelmevex.olyusei.MyExoMediaPlayerService;
import com.pelmevex.olyusei.MyMediaPlayerReceiver;
import com.pelmevex.olyusei.PermissionsManager;
import com.pelmevex.olyusei.R;
import com.pelmevex.olyusei.adapters.MyLanguagesAdapter;
import com.pelmevex.olyusei.adapters.SimpleDividerItemDecoration;
import com.pelmevex.olyusei.models.Event;
import com.pelmevex.olyusei.models.Language;
import com.pelmevex.olyusei.models.SimpleItem;
import com.pelmevex.olyusei.network.RetrofitInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventActivity extends BaseActivity implements PermissionsManager.PermissionsManagerListener{

    //Activity intent parameters
    public static final String ARG_EVENT = "event";

    //Event
    private Event event;
    /**
     * The attachment picked in the attachments dialog, kept until onGranted can download it; it is
     * null until a file is picked.
     */
    private SimpleItem fileDownload;
    /**
     * Created in onCreate with this screen as its listener, and detached in onDestroy so it keeps
     * no reference to a destroyed screen.
     */
    private PermissionsManager pmanager;

    @Inject
    RetrofitInterface retrofit;

    //ButterKnife binded views
    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.timer_label)
    TextView timer;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.banner)
    ImageView banner;

    /**
     * Set to null in onDestroy. The network callback and the receiver read that null as the sign
     * that the screen is gone.
     */
    private MyLanguagesAdapter myLanguagesAdapter;

    private MyMediaPlayerReceiver myReceiver;
    /**
     * Keeps registration and unregistration paired, since unregistering a receiver that is not
     * registered throws.
     */
    private boolean MyReceiverRegistered = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myLanguagesAdapter = null;
        if (pmanager != null) {
            pmanager.setListener(null);
            pmanager = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event);
        // Views are bound before anything reads them. Injection comes before loadLanguages, which
        // needs retrofit.
        ButterKnife.bind(this);
        MyApp.get(this).getMyComponent().inject(this);
        customizeLayoutFlavour();

        // The caller must put a Parceler-wrapped Event under ARG_EVENT, because the code below
        // dereferences event without a null check.
        event = Parcels.unwrap(getIntent().getParcelableExtra(ARG_EVENT));

        //Create permission manager
        pmanager = new PermissionsManager(this);
        pmanager.setListener(this);

        //Load event info
        Glide.with(banner.getContext()).load(event.getImg()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).fallback(R.mipmap.ic_launcher).into(banner);
        description.setText(event.description);
        name.setText(event.name);

        //Configure languages list
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new SimpleDividerItemDecoration(this));
        list.setNestedScrollingEnabled(false);
        // The adapter starts empty and is filled by loadLanguages. A row tap plays that language,
        // and a pause tap pauses whatever is playing.
        myLanguagesAdapter = new MyLanguagesAdapter(new ArrayList<>(), new MyLanguagesAdapter.MyLanguageAdapterInterface() {
            @Override
            public void OnLanguageClick(Language language) {
                playAudio(language);
            }

            @Override
            public void OnLanguagePause(Language language) {
                pauseAudio();
            }
        });
        list.setAdapter(myLanguagesAdapter);

        //Load languages list
        loadLanguages();

    }

    private void loadLanguages(){
        showProgressDialog();
        // The request runs asynchronously with the event's id as a string. A progress dialog
        // covers the screen until either callback hides it.
        retrofit.getLanguages(event.getIdString()).enqueue(new Callback<List<Language>>() {
            @Override
            public void onResponse(Call<List<Language>> call, Response<List<Language>> response) {
                hideProgressDialog();
                // The screen was left and destroyed before the answer came.
                if (myLanguagesAdapter == null) {
                    return;
                }
                // Retrofit leaves body null for an unsuccessful HTTP status, so that case shows
                // the generic error toast and leaves the list empty.
                if (response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        myLanguagesAdapter.addItem(response.body().get(i));
                    }
                    myLanguagesAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Language>> call, Throwable t) {
                hideProgressDialog();
                // The retry action calls loadLanguages again, which shows a fresh progress dialog
                // and sends a new request.
                retrofitOnFailureManage(t, () -> loadLanguages());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //Register receiver
        if (!MyReceiverRegistered) {
            // The receiver handles three actions: a timer tick carrying the remaining
            // milliseconds, a media action named in an extra, and a language update carrying the
            // language and whether it is playing.
            myReceiver = new MyMediaPlayerReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("exo_receiver_timer")){
                        long timerRemaining = intent.getLongExtra("exo_receiver_extra_timer", 0);
                        printTimer(timerRemaining);
                    }else if(intent.getAction().equals("exo_receiver_media")){
                        String action = intent.getStringExtra("exo_receiver_extra_media");
                        switch(action) {
                            case "exo_action_play":
                                // A play event does not mark a row directly; it sends the service
                                // the same request that onResume sends.
                                updateLanguageIdBroadcast();
                                break;
                            case "exo_action_pause":
                                // -1 is the id this screen uses for "no playing language", as in
                                // the language update below.
                                togglePauseBox(-1);
                                break;
                            case "exo_action_stop":
                                togglePauseBox(-1);
                                if (timer != null){
                                    timer.setText(R.string.fullTimeBlank);
                                }
                                break;
                        }
                    }else if (intent.getAction().equals("exo_receiver_extra_language")){

                        Language language = Parcels.unwrap(intent.getParcelableExtra("exo_language"));
                        boolean isPlaying = intent.getBooleanExtra("exo_action_isplaying", false);
                        if (language != null && myLanguagesAdapter != null){
                            // When the service reports the language as not playing, -1 clears the
                            // mark instead of setting it.
                            myLanguagesAdapter.setPlayOnLanguage(isPlaying ? language.id : -1);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("exo_receiver_timer");
            filter.addAction("exo_receiver_media");
            filter.addAction("exo_receiver_extra_language");
            // The receiver is registered only while resumed, so broadcasts sent while the screen
            // is in the background are missed. The request below asks the service again to catch
            // up.
            registerReceiver(myReceiver, filter);
            MyReceiverRegistered = true;
        }
        //Ask to update info for languages list
        if (myLanguagesAdapter != null) {
            // Runs on every resume, so the service is asked again each time the screen returns.
            updateLanguageIdBroadcast();
        }
    }

    //On timer remaining update
    private void printTimer(long timerRemaining){
        // Splits milliseconds into whole hours, minutes and seconds. For 3725000 ms, seconds is
        // 3725, hours is 1, minutes is (3725 - 3600) / 60 = 2, and the remaining seconds are 5,
        // shown as 01:02:05.
        long seconds = timerRemaining / 1000;
        long minutes = (seconds - ((seconds / 3600) * 3600)) / 60;
        long hours = seconds / 3600;
        seconds = seconds - (hours * 3600 + minutes * 60);
        if (timer != null){
            timer.setText(
                    String.format(
                            Locale.getDefault(),
                            "%s%d:%s%d:%s%d",
                            hours < 10 ? "0" : "",
                            hours < 1 ? 0 : hours,
                            minutes < 10 ? "0" : "",
                            minutes < 1 ? 0 : minutes,
                            seconds >= 10 ? "" : "0",
                            seconds < 1 ? 0 : seconds
                    )
            );
        }
    }

    //On activity pause unregister receiver
    @Override
    public void onPause(){
        // Unregistered before super.onPause. The flag is reset so the next onResume builds and
        // registers a new receiver.
        if (MyReceiverRegistered){
            unregisterReceiver(myReceiver);
            MyReceiverRegistered = false;
        }
        super.onPause();
    }

    /**
     *  AUDIO ACTIONS
     * */
    private void playAudio(Language language){
        // Copies the event description into the tapped Language object, so the service receives it
        // inside the wrapped language.
        language.description = this.event.description;
        Intent playerIntent = new Intent(this, MyExoMediaPlayerService.class);
        playerIntent.setAction("exo_action_play");
        playerIntent.putExtra("exo_language", Parcels.wrap(language));
        startService(playerIntent);
    }

    private void updateLanguageIdBroadcast(){
        Intent playerIntent = new Intent(this, MyExoMediaPlayerService.class);
        playerIntent.setAction("exo_receiver_timer");
        startService(playerIntent);
    }

    private void stopAudio(Language language){
        Intent playerIntent = new Intent(this, MyExoMediaPlayerService.class);
        playerIntent.setAction("exo_action_stop");
        playerIntent.putExtra("exo_language", Parcels.wrap(language));
        startService(playerIntent);
    }

    public void pauseAudio(){
        Intent playerIntent = new Intent(this, MyExoMediaPlayerService.class);
        playerIntent.setAction("exo_action_pause");
        startService(playerIntent);
    }

    private void togglePauseBox(int id){
        myLanguagesAdapter.setPlayOnLanguage(id);
    }

    public void pelmevexLogo(View v){
        startActivity(new Intent(this, WebViewActivity.class));
    }

    public void olyuseiClick(View v){
        startActivity(new Intent(this, WebViewActivity.class).putExtra("olyuseiWeb", true));
    }

    /**
     * DOWNLOAD ACTIONS
     * */
    public void event_attachments_list(View v){
        //The download starts in onGranted once the storage permission is granted
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.attachments)
                .setItems(event.getFileNames(), (dialog, which) -> {
                    fileDownload = event.files.get(which);
                    // Only the permission is requested here; the download happens in onGranted.
                    pmanager.checkWriteStoragePermission();
                });
        builder.create().show();
    }


    /**
     * LINKS ACTIONS
     * */
    public void event_urls_list(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.links)
                .setItems(event.getUrls(), (dialog, which) -> goToSite(event.getUrls()[which]));
        builder.create().show();
    }

    @OnClick(R.id.back)
    public void backAction(View v){
        back(v);
    }

    @OnClick(R.id.languageChooser)
    public void languageAction(View v){
        languageChooser(v);
    }

    @Override
    public void onGranted() {
        // Downloads whatever fileDownload holds. Progress shows in the pbar view, which is looked
        // up at call time rather than bound.
        downloadFile(fileDownload, findViewById(R.id.pbar));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the results to pmanager, which reports back through this screen's listener
        // methods.
        pmanager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onRequestPermission() {

    }

    @Override
    public void onRequestPermissionRationale() {

    }
}

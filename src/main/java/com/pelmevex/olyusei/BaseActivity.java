/*
 * Base for the app's activities, giving them navigation, a shared loading dialog, API error
 * dialogs, a language switch and file downloads. onResume and onPause keep an active flag that the
 * progress dialog and the info and HTTP error dialogs check, so those are not shown while the
 * activity is paused. setLocale saves the chosen language in preferences, and attachBaseContext
 * applies it again each time an activity is created. downloadFile hands a URL to the system
 * download manager, polls it from a background thread and opens the finished file through
 * openFile.
 */
package com.pelmevex.olyusei;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pelmevex.olyusei.activities.CategoryActivity;
import com.pelmevex.olyusei.activities.EventActivity;
import com.pelmevex.olyusei.activities.MainActivity;
import com.pelmevex.olyusei.activities.WebViewActivity;
import com.pelmevex.olyusei.dialogs.MyAlertDialogBase;
import com.pelmevex.olyusei.dialogs.MyConfirmDialog;
import com.pelmevex.olyusei.dialogs.MyInfoDialog;
import com.pelmevex.olyusei.dialogs.NoConnectionDialog;
import com.pelmevex.olyusei.models.Category;
import com.pelmevex.olyusei.models.Event;
import com.pelmevex.olyusei.models.SimpleItem;
import com.pelmevex.olyusei.network.ConnectivityException;
import com.pelmevex.olyusei.network.NoConnectivityException;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Locale;

import org.parceler.Parcels;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * At most one loading dialog per activity: it is non-null from showProgressDialog until a
     * hideProgressDialog call made while active.
     */
    private ProgressDialog progressDialog;
    /**
     * True only between onResume and onPause. It starts false, so dialogs requested in onCreate
     * are skipped.
     */
    private boolean activityActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityActive = false;
    }

    public boolean isActivityActive() {
        return activityActive;
    }

    /**
     * Hides the R.id.pelmevex view only in the "cpsl" flavour, compared in lower case. INVISIBLE
     * keeps its layout space. Layouts without that view are left alone.
     */
    public void customizeLayoutFlavour() {
        View pelmevex_logo = findViewById(R.id.pelmevex);

        if(pelmevex_logo != null) {
            String flavour = BuildConfig.FLAVOR.toLowerCase();
            if(flavour.equals("cpsl")) {
                pelmevex_logo.setVisibility(View.INVISIBLE);
            }
        }

    }

    protected void goToMain() {
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the main screen
        // becomes the only one in the back stack.
        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    protected void goToEvent(Event event) {
        // The event is wrapped with Parceler under the key "event". The receiving activity must
        // read it with the same key and unwrap it.
        Intent intent = new Intent(this, EventActivity.class).putExtra("event", Parcels.wrap(event));
        startActivity(intent);
    }

    protected void goToCategoriesList(Event event) {
        Intent intent = new Intent(this, CategoryActivity.class).putExtra("event_obj", Parcels.wrap(event));
        startActivity(intent);
    }

    protected void goToSubCategoriesList(Event event, Category category) {
        // Same keys as goToCategoriesList plus "category_obj", so CategoryActivity can tell a
        // subcategory list by the extra category.
        Intent intent = new Intent(this, CategoryActivity.class).putExtra("event_obj", Parcels.wrap(event)).putExtra("category_obj", Parcels.wrap(category));
        startActivity(intent);
    }

    public void goToSite(String url){
        Intent intent = new Intent(this, WebViewActivity.class).putExtra("customWeb", url);
        startActivity(intent);
    }

    /**
     * Does nothing if a dialog already exists or the activity is paused. The dialog cannot be
     * cancelled by the user, so every show must be paired with hideProgressDialog.
     */
    public void showProgressDialog() {
        if (progressDialog == null && isActivityActive()) {
            progressDialog = new ProgressDialog(this, R.style.myAlertLoadingDialog);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * While paused this does nothing and the reference stays set, so a later showProgressDialog
     * will not create a second dialog until a hide runs while active.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && isActivityActive()) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void sendBroadcastAction(String action) {
        final Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    public void showOnApiCallErrorMessage(int message) {
        showOnApiCallErrorMessage(getString(message));
    }

    public void showOnApiCallErrorMessage(String message) {
        if (isActivityActive()) {
            MyInfoDialog.newInstance(getString(R.string.error), message, null).show(getSupportFragmentManager(), "info-dialog");
        }
    }

    /**
     * Only the two connectivity exception types get a dialog. Any other Throwable, or null, just
     * has its stack trace printed where there is one. The listener, which may be null, is called
     * again on retry.
     */
    public void retrofitOnFailureManage(Throwable t, RetrofitOnFailureInterface listener) {
        if (t != null) {
            t.printStackTrace();
        }

        if (t instanceof NoConnectivityException) {
            NoConnectionDialog dialog = NoConnectionDialog.newInstance(dialogInterface -> {
                if (listener != null) {
                    listener.recallMethod();
                }
            });
            // After the state is saved a fragment can no longer be shown.
            if (!getSupportFragmentManager().isStateSaved()) {
                dialog.show(getSupportFragmentManager(), "connection-dialog");
            }

        } else if (t instanceof ConnectivityException) {
            String errorConnection = getString(R.string.error_on_server_connection);
            // The HTTP code picks the message. For example 403 gives the title "<error> 403" with
            // the no-permission text, and 404 the not-found text. Any other code, such as 500,
            // keeps the generic server error message.
            int codeConnection = ((ConnectivityException) t).getHttpCode();

            if (codeConnection == HttpURLConnection.HTTP_FORBIDDEN) {
                errorConnection = getString(R.string.no_permission_server);
            } else if (codeConnection == HttpURLConnection.HTTP_NOT_FOUND) {
                errorConnection = getString(R.string.not_found_server);
            }

            MyConfirmDialog dialog = MyConfirmDialog.newInstance(String.format(Locale.getDefault(), "%s %d", getString(R.string.error), codeConnection), errorConnection, getString(R.string.connection_retry), getString(R.string.cancel));

            dialog.setListener(new MyAlertDialogBase.OnDialogFragmentClickListener<MyConfirmDialog>() {
                @Override
                public void onOkClicked(MyConfirmDialog dialog) {
                    if (listener != null) {
                        listener.recallMethod();
                    }
                }

                @Override
                public void onCancelClicked(MyConfirmDialog dialog) {
                    dialog.dismiss();
                }
            });

            // Only this dialog checks isActivityActive. The no-connection dialog above is shown
            // while paused too, until the state is saved.
            if (isActivityActive()) {
                dialog.show(getSupportFragmentManager(), "connection-tag");
            }
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * The two string arrays are parallel, so the tapped name at index which selects the code at
     * the same index. They must keep the same length and order.
     */
    public void languageChooser(View v){
        String [] keysLocales = getResources().getStringArray(R.array.language_code);
        String [] values = getResources().getStringArray(R.array.language_name);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(values, (dialog, which) -> {
            setLocale(keysLocales[which]);
            // The main screen is restarted in a cleared task so every screen is rebuilt with the
            // new resources, and this activity is then finished.
            goToMain();
            finish();
        });

        builder.setTitle(R.string.select_language);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.create().show();
    }

    /**
     * Applies the language to the resources now and stores it, so that attachBaseContext applies
     * it again when later activities are created.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // From API 24 the locale is set through setLocale on both the activity and application
        // resources. Older versions only update this activity's resources with the conf changed
        // above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesLocale(this, myLocale);
        }
        else{
            res.updateConfiguration(conf, dm);
        }

        MySharedPreferences mPrefs = new MySharedPreferences(this);
        mPrefs.setSavedLocale(lang);
    }

    /**
     * Runs before onCreate, so layouts and strings loaded by the activity already use the saved
     * language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        updateBaseContextLocale(this);
    }

    private Context updateBaseContextLocale(Context context) {
        MySharedPreferences myPrefs = new MySharedPreferences(context);
        String lang = myPrefs.getSavedLocale();

        if(lang != null) {
            // An empty saved value means no choice yet: the app's default language string is used
            // and stored, so later launches read it directly.
            if (lang.equals("")) {
                lang = getString(R.string.language_app);
                MySharedPreferences mPrefs = new MySharedPreferences(this);
                mPrefs.setSavedLocale(lang);
            }
        }

        Locale locale = new Locale(lang);
        // Locale.setDefault also changes formatting in Java code, for example String.format with
        // Locale.getDefault in the HTTP error title.
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResourcesLocale(context, locale);
        } else {
            return updateResourcesLocaleLegacy(context, locale);
        }
    }

    private Context updateResourcesLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());


        // The application context's resources are updated as well, so strings loaded through it
        // match the activity's language.
        Resources resourcesAux = getApplicationContext().getResources();
        Configuration configurationAux = resourcesAux.getConfiguration();
        configurationAux.setLocale(locale);
        resourcesAux.updateConfiguration(configurationAux, resourcesAux.getDisplayMetrics());
        return context;
    }

    /**
     * Used below API 24, where the locale is assigned to the configuration field directly.
     */
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    public void downloadFile(SimpleItem item, ProgressBar progressBar) {
        Uri uriFile = Uri.parse(item.url);
        // The name keeps its leading slash. For example a URL path "/files/rules.pdf" gives
        // "/rules.pdf", which still resolves inside the Downloads folder.
        int indexName = uriFile.getPath().lastIndexOf("/");
        String fileName = uriFile.getPath().substring(indexName);

        File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File localFile = new File(downloadsFolder, fileName);

        // A file with the same name already in Downloads is opened at once, without downloading
        // again and without showing the progress bar.
        if (localFile.exists()) {
            openFile(localFile);
        } else {
            progressBar.setVisibility(View.VISIBLE);

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Mobile data is allowed but roaming is not, and the download shows a system
            // notification and appears in the Downloads app.
            DownloadManager.Request request = new DownloadManager.Request(uriFile)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setAllowedOverRoaming(false)
                    .setTitle(item.name)
                    .setDescription(item.name)
                    .setVisibleInDownloadsUi(true);
            Toast.makeText(getApplicationContext(), fileName, Toast.LENGTH_LONG).show();

            // Same folder and name as localFile, so the file that gets opened afterwards is the
            // one just downloaded.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            // If the download service is not available nothing is enqueued, and the progress bar
            // stays visible.
            if (manager != null) {
                long downloadID = manager.enqueue(request);
                // Poll the download manager until the download completes, fails or is removed,
                // then open the file if it is there
                new Thread (() -> {
                    // The loop stops only on success, failure or a missing row. Paused, pending
                    // and running states keep it querying with no delay between queries.
                    boolean downloading = true;
                    while (downloading) {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadID);
                        Cursor cursor = manager.query(q);
                        // A download cancelled from its notification has no row any more.
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            break;
                        }
                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            downloading = false;
                        }
                        // The 100L makes the multiplication use long, so files above about 21 MB
                        // don't overflow int. Example: 512000 of 2048000 bytes gives 25. An empty
                        // or not yet known size gives 0.
                        int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100L) / bytes_total) : 0;
                        // Progress bar updates must run on the UI thread, since this loop runs on
                        // a background thread.
                        runOnUiThread(() -> progressBar.setProgress(dl_progress));
                        cursor.close();
                    }
                    // The bar is hidden in every case. The file is opened only if it exists at the
                    // destination path, so a failed or cancelled download just ends.
                    BaseActivity.this.runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        if (localFile.exists()) {
                            openFile(localFile);
                        }
                    });
                }).start();

            }
        }
    }

    /**
     * Opens the file with any app that handles its MIME type, picked from the extension after the
     * last dot, for example "pdf" for "rules.pdf".
     */
    private void openFile(File localFile) {
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        String mimeType = myMime.getMimeTypeFromExtension(localFile.getAbsolutePath().substring(localFile.getAbsolutePath().lastIndexOf(".") + 1));
        Uri uri;

        // From API 24 the file is passed as a content URI through the FileProvider authority.
        // Older versions use a plain file URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), localFile);
        } else{
            uri = Uri.fromFile(localFile);
        }

        // The read grant lets the receiving app open the content URI. NEW_TASK is added too, and a
        // missing handler app only shows a toast.
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        newIntent.setDataAndType(uri, mimeType);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_app_to_open_file),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a download manager status column to a fixed English message. Any status not listed
     * gives the default text.
     */
    private String downloadStatusMessage(Cursor c) {
        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        String msg = "";

        switch (status) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                break;

            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;

            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                break;

            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                break;

            default:
                msg = "Download is nowhere in sight";
                break;
        }

        return (msg);
    }

    /**
     * Callback for retrying a failed request. It is called from the retry action of either
     * connection dialog.
     */
    public interface RetrofitOnFailureInterface {
        void recallMethod();
    }
}

/*
 * Shows the splash layout, starts MyExoMediaPlayerService as a foreground service on Android 8.0
 * and later, and opens the main screen 1.5 seconds later. The remaining methods handle the
 * FOREGROUND_SERVICE permission through EasyPermissions. A grant, whether noticed by the annotated
 * method or by the callback, starts the service and schedules the main screen. A permanent denial
 * offers the system settings dialog.
 */
package com.pelmevex.olyusei.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.pelmevex.olyusei.BaseActivity;
import com.pelmevex.olyusei.MyExoMediaPlayerService;
import com.pelmevex.olyusei.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Splash screen activity. It starts the media player service and then opens the main screen.
 * */
public class Splash extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks{

    private static final String TAG = Splash.class.getSimpleName();

    public static final int ACTIVITY_RESULT_ON_FOREGROUND_PERM = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // start the player service in foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            foregroundService();
        }
        startApp();

    }

    /**
     * EasyPermissions calls this method again once every permission requested under this code is
     * granted.
     */
    @AfterPermissionGranted(ACTIVITY_RESULT_ON_FOREGROUND_PERM)
    private void permissionRequest(){
        String[] perms = { android.Manifest.permission.FOREGROUND_SERVICE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            foregroundService();
            startApp();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.need_permissions_to_listen_audio), ACTIVITY_RESULT_ON_FOREGROUND_PERM, perms);
        }
    }

    private void permissionNeeded(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher)
            .setTitle(R.string.permissions)
            .setMessage(R.string.need_permissions_to_listen_audio)
            .setPositiveButton(R.string.accept, (dialog, id) -> permissionRequest())
            .setNegativeButton(R.string.cancel, (dialog, which) -> finish());
        builder.show();
    }

    private void foregroundService(){
        // After this call the service itself must call startForeground within the system's time
        // limit.
        startForegroundService(new Intent(this, MyExoMediaPlayerService.class));
    }

    /**
     * Start main activity
     * */
    private void startApp() {
        // The handler posts to the calling thread's looper, which is the main thread when called
        // from onCreate, and goToMain runs after 1500 ms.
        new Handler().postDelayed(this::goToMain, 1500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which dispatches it to the callbacks below and to
        // the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //EasyPermissions.PermissionCallbacks methods
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        foregroundService();
        startApp();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permission denied with no further prompting opens the settings dialog; an
        // ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    //EasyPermissions.RationalCallbacks methods

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d(TAG, "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Ask for the permission again
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String[] perms = { android.Manifest.permission.FOREGROUND_SERVICE};
            EasyPermissions.requestPermissions(this, getString(R.string.need_permissions_to_listen_audio), ACTIVITY_RESULT_ON_FOREGROUND_PERM, perms);
        }
    }
}

/*
 * A broadcast receiver that checks the connectivity service each time it is called and does
 * nothing when that service is unavailable. Its receiving path does not use the needReconexion
 * field, and it sends no callback, broadcast or stored state onward.
 */
package com.pelmevex.olyusei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

/**
 * Reads the Wi-Fi and mobile connection state on each broadcast it receives. A device without
 * one of those radios has no info for it, which counts as not connected.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    boolean needReconexion;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWifi = networkInfo != null && networkInfo.isConnected();

            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean is3G = networkInfo != null && networkInfo.isConnected();
        }
    }

    /**
     * Logs the action, component and every extra of an intent at verbose level under the given
     * tag, or "no extras" when the intent carries none.
     */
    private void debugIntent(Intent intent, Context context, String TAG) {
        Log.v(TAG, "-------");
        Log.v(TAG, "action: " + intent.getAction());
        Log.v(TAG, "component: " + intent.getComponent());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Log.v(TAG, "key [" + key + "]: " +
                        extras.get(key));
            }
        } else {
            Log.v(TAG, "no extras");
        }
    }
}

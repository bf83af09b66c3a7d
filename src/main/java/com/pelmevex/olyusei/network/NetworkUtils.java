/*
 * Reports whether the device has an active, connected network.
 */
package com.pelmevex.olyusei.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }
        // Returns false when the connectivity service is unavailable or when no network is active.
        return netInfo != null && netInfo.isConnected();
    }
}

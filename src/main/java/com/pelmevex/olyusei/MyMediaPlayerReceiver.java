/*
 * A broadcast receiver whose onReceive throws UnsupportedOperationException for every intent it
 * gets.
 */
package com.pelmevex.olyusei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// TO-DO requires to be implemented
public class MyMediaPlayerReceiver extends BroadcastReceiver {
    public MyMediaPlayerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}

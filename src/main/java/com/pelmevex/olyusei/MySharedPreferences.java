/*
 * Stores per-page rating timestamps and a saved locale string in the private "prefs_user"
 * SharedPreferences file, opening it afresh in each call. setLastRateNow records the current time
 * under a key built from the page type. isRateAvailable reads that timestamp back and reports
 * whether more whole minutes than the given threshold have passed since.
 */
package com.pelmevex.olyusei;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

public class MySharedPreferences {

    private final String KEY_LAST_RATE = "last_rate";
    private final String KEY_SAVED_LOCALE = "my_locale";

    private Context cxt;

    @Inject
    public MySharedPreferences(@Named("ApplicationContext") Context context) {
        this.cxt = context;
    }

    public long getLastRate(int ratePageType) {
        SharedPreferences prefs = cxt.getSharedPreferences("prefs_user", Context.MODE_PRIVATE);
        // Keys are per page type, so type 3 gives last_rate_3. A type that was never stored reads
        // as 0.
        String key = String.format(Locale.getDefault(), "%s_%d", KEY_LAST_RATE, ratePageType);
        return prefs.getLong(key, 0);
    }

    public void setLastRateNow(int ratePageType) {
        long newTimestamp = Calendar.getInstance().getTimeInMillis();
        SharedPreferences.Editor editor = cxt.getSharedPreferences("prefs_user",
                Context.MODE_PRIVATE).edit();
        String key = String.format(Locale.getDefault(), "%s_%d", KEY_LAST_RATE, ratePageType);
        editor.putLong(key, newTimestamp);
        // apply writes to disk asynchronously, but a read made right after still sees the new
        // value from memory.
        editor.apply();
    }

    public String getSavedLocale() {
        SharedPreferences prefs = cxt.getSharedPreferences("prefs_user", Context.MODE_PRIVATE);
        return prefs.getString(KEY_SAVED_LOCALE, "");
    }

    public void setSavedLocale(String language) {
        SharedPreferences.Editor editor = cxt.getSharedPreferences("prefs_user",
                Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SAVED_LOCALE, language);
        editor.apply();
    }

    public boolean isRateAvailable(int ratePageType, int minutesForNextPrompt) {
        long timestamp = getLastRate(ratePageType);
        // Zero, the default for a key that was never stored, counts as available at once.
        if (timestamp < 1) {
            return true;
        }
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        long differenceInSeconds = (currentTimeMillis - timestamp) / 1000L;

        // Minutes are whole and truncated. For example, 179 s ago gives 2 minutes, so with
        // minutesForNextPrompt 2 the result stays false until 180 s have passed.
        return (differenceInSeconds / 60L) > minutesForNextPrompt;
    }
}

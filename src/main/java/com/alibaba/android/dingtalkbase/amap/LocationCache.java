/*
 * Writes the latitude, longitude and timestamp of a fix to the private preferences file
 * location_cache, so a later process can read the last fix.
 */
package com.alibaba.android.dingtalkbase.amap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last known fix, kept in preferences so that it outlives the process.
 */
public class LocationCache {
    private static final String PREFS = "location_cache";

    public float mLatitude;
    public float mLongitude;
    public long mTimeStamp;

    public static void saveToPreference(Context context, LocationCache cache) {
        // A null context or a null cache writes nothing.
        if (context == null || cache == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putFloat("latitude", cache.mLatitude);
        editor.putFloat("longitude", cache.mLongitude);
        editor.putLong("timestamp", cache.mTimeStamp);
        // apply() updates the preferences in memory at once and writes the file in the background.
        editor.apply();
    }
}

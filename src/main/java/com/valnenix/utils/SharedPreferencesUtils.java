/*
 * Reads and writes string settings in one private SharedPreferences file, which is opened again
 * from the given Context on every call.
 */
package com.valnenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's small settings (remembered login) in one preferences file.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after this call already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

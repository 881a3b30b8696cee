/*
 * A singleton around the private preferences file yd_sdk. init must run first: before it,
 * getString returns null and putString drops the write.
 */
package com.yd.saas.config.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences (the last config answer of each position). */
public final class SPUtil {
    private static final SPUtil INSTANCE = new SPUtil();
    private SharedPreferences prefs;

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("yd_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        if (prefs != null) {
            // apply() updates memory at once and writes to disk in the background.
            prefs.edit().putString(key, value).apply();
        }
    }
}

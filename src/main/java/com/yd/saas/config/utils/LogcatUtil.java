/*
 * Logs to logcat only while isDebug is true; the one-argument form uses the tag YdSDK.
 */
package com.yd.saas.config.utils;

import android.util.Log;

public final class LogcatUtil {
    public static boolean isDebug;

    private LogcatUtil() {
    }

    public static void d(String msg) {
        d("YdSDK", msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

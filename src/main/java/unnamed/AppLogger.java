/*
 * Sends debug messages to the Android log under one tag.
 */
package unnamed;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}

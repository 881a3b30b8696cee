/*
 * Shows short toasts with the application context, moving calls made off the main thread onto it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.bfb.base.MainApplication;

public class ToastUtil {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast; callable from any thread. Empty text shows nothing.
     */
    public static void show(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainApplication.instance, text, Toast.LENGTH_SHORT).show();
        } else {
            // Reposts the same call, which then takes the main-looper branch.
            mainHandler.post(() -> show(text));
        }
    }

    public static void showToast(String text) {
        show(text);
    }
}

/*
 * Starts screens for a result from the top activity. launchForResult registers a one-shot launcher
 * under a key on that activity's result registry and launches it. When the result arrives, the
 * launcher is unregistered and the result is passed to the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Starts screens from the top activity and hands their result to a callback, through that
 * activity's ActivityResultRegistry. A null key gets a fresh one.
 */
public class AppRouter {
    private static final AppRouter instance = new AppRouter();
    /**
     * Generated keys run "AppRouter#0", "AppRouter#1" and so on, and the counter is never reset.
     */
    private int nextKey;

    public static AppRouter getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        return ActivityStack.getInstance().currentActivity();
    }

    public Context getContext() {
        return getTopActivity();
    }

    public void launchForResult(String key, Intent intent, ActivityResultCallback<ActivityResult> callback) {
        // Needs a top activity that is a ComponentActivity; with none, or with another type, the
        // cast or the register call throws.
        ComponentActivity activity = (ComponentActivity) getTopActivity();
        String name = key != null ? key : "AppRouter#" + (nextKey++);
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(name,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // A launcher registered without a lifecycle owner stays until it is
                    // unregistered; doing it here frees the key for reuse.
                    launcher[0].unregister();
                    callback.onActivityResult(result);
                });
        launcher[0].launch(intent);
    }

    public void navigate(String key, Intent intent, ActivityResultCallback<ActivityResult> callback) {
        launchForResult(key, intent, callback);
    }
}

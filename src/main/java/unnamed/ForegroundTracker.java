/*
 * Counts started activities and keeps a foreground flag, turning lifecycle callbacks into single
 * onForeground and onBackground calls to the registered listeners. The flag turns true on the
 * first resume after it was false. It turns false when the started count drops back to zero, so
 * listeners hear each switch once. The instance registers itself with the Application when it is
 * built, and only the started, resumed and stopped callbacks do any work.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.base.MainApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the foreground (an activity resumes while none was
 * started) and when it goes to the background (the last started activity stops, not for a
 * configuration change). ActivityStack is registered first, so it already knows the resumed
 * activity when onForeground runs.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    private static ForegroundTracker instance;
    private final Application application;
    /**
     * Copy-on-write, so a listener added during a notification loop does not disturb that loop's
     * iteration.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean foreground;

    private ForegroundTracker(Application application) {
        this.application = application;
        // Must stay before the registration below, since lifecycle callbacks run in the order they
        // were registered.
        ActivityStack.getInstance();
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ForegroundTracker getInstance() {
        // A changed MainApplication.instance gets a fresh tracker; listeners added to the previous
        // one are not carried over.
        if (instance == null || instance.application != MainApplication.instance) {
            instance = new ForegroundTracker(MainApplication.instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (!foreground) {
            foreground = true;
            for (Listener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        // During a rotation the old activity stops before the new one starts, so the count touches
        // zero; isChangingConfigurations keeps that stop from reporting background.
        if (startedCount == 0 && foreground && !activity.isChangingConfigurations()) {
            foreground = false;
            for (Listener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}

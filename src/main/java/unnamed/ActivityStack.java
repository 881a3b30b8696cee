/*
 * Tracks live activities through the lifecycle callbacks it registers. Creation and resumption
 * move an activity to the end of the list, and destruction removes it, so currentActivity reads
 * the last entry. Example: A created, then B created, then A resumed gives [B, A], with A on top.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.base.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's living activities, most recently created or resumed last. It registers itself with
 * the current MainApplication on first use (again if the application instance changes).
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static ActivityStack instance;
    private final Application application;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ActivityStack getInstance() {
        // A fresh stack is built whenever MainApplication.instance differs from the application
        // this one registered with; the new stack starts empty and only sees events that come
        // after it.
        if (instance == null || instance.application != MainApplication.instance) {
            instance = new ActivityStack(MainApplication.instance);
        }
        return instance;
    }

    /**
     * The top activity, or null when none is alive.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Removing before adding keeps each activity in the list at most once.
     */
    private void moveToTop(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
    }
}

package com.app.bfb.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.bfb.BackendTest;
import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.widget.dialog.HomeTransferGuideDialog;
import com.app.bfb.start_up.widget.dialog.UpdateDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiClient;
import unnamed.ClipboardSeekManager;

/** What the search tests share: the started activities (to send the app to the background), typing, taps. */
abstract class SearchTestBase extends BackendTest {
    private final Set<Activity> started = new LinkedHashSet<>();
    private int requestsBefore;

    @Before
    public void trackStartedActivities() throws Exception {
        requestsBefore = server.requests().size();
        // The history sits in blankj's SPUtils, which keeps an earlier test's preferences.
        ApiClient.getInstance().clearHistory();
        // A clipboard manager of an earlier test's app would still answer this app's events.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof ClipboardSeekManager && subscriber != MainApplication.instance.getWorker()) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) { started.add(a); }
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) { started.remove(a); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    @After
    public void leaveNoStaticState() {
        // ButterKnife re-enables its (static) debounced clicks on the next loop pass.
        shadowOf(Looper.getMainLooper()).idle();
        ApiClient.getInstance().clearHistory();
        MainApplication.wasInBackground = false;
    }

    /** Every started activity stops (the app goes to the background), then top comes back to the front. */
    void backgroundAndBack(Activity top) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        for (Activity a : new ArrayList<>(started)) {
            in.callActivityOnPause(a);
            in.callActivityOnStop(a);
        }
        in.callActivityOnRestart(top);
        in.callActivityOnStart(top);
        in.callActivityOnResume(top);
    }

    /** Dismisses the home page's popups (update prompt: later; guide: a tap) as they come. */
    static void passHomePopups() {
        for (int i = 0; i < 4; i++) {
            Dialog d = shown();
            if (d instanceof UpdateDialog) {
                d.findViewById(R.id.cancel).performClick();
            } else if (d instanceof HomeTransferGuideDialog) {
                d.findViewById(R.id.cc_pop_container).performClick();
            }
            run(300);
        }
    }

    static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static void type(Activity activity, String text) {
        EditText et = activity.findViewById(R.id.et_search);
        et.requestFocus();
        shadowOf(activity).setCurrentFocus(et);
        et.setText(text);
    }

    /** A tap, then time for the debounced click to be enabled again. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        run(200);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** How many of this test's requests to the backend name path. */
    long requests(String path) {
        List<String> all = server.requests();
        return all.subList(requestsBefore, all.size()).stream().filter(r -> r.contains(path)).count();
    }
}

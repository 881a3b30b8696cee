package com.app.bfb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.start_up.widget.dialog.PrivacyContentDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;
import unnamed.ApiClient;
import unnamed.AppFlags;
import unnamed.AppSettings;
import unnamed.AppStorage;
import unnamed.GoodsDbManager;
import unnamed.GoodsRepository;

/** Base of the job tests: one backend stand-in for the JVM, the app pointed at it, the app's start. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static BackendServer server;

    @Before
    public void pointAppAtBackend() throws Exception {
        ReflectionHelpers.setStaticField(GoodsRepository.class, "api", null);
        Thread clearGoods = new Thread(() -> GoodsDbManager.getInstance().goodsInfoDao().deleteAll());
        clearGoods.start();
        clearGoods.join();
        if (server == null) {
            server = BackendServer.start(0);
        }
        AppFlags.debugEnabled = true;
        AppSettings.setBaseUrl("127.0.0.1:" + server.port());
        AppSettings.setWebHost("http://127.0.0.1:" + server.port());
        AppSettings.setTestScheme("http");
        // statics that outlive the Application Robolectric makes for each test
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppStorage.imageDir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The screens opened here, closed after the test so that none (nor its goods list) outlives it. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** This app's clipboard manager would otherwise still answer the next test's events. */
    @After
    public void dropClipboardManager() {
        EventBus.getDefault().unregister(MainApplication.instance.getWorker());
    }

    @After
    public void closeOpenedScreens() {
        for (ActivityController<? extends Activity> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Lets the main looper run for ms of app time while the network answers on real threads. */
    protected static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the app from its launcher, accepts the privacy dialog and follows it to MainActivity. */
    protected static MainActivity startApp() {
        Activity activity = track(Robolectric.buildActivity(SplashActivity.class).setup()).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyContentDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        for (int i = 0; !(activity instanceof MainActivity); i++) {
            if (i == 40) {
                throw new AssertionError("the start stopped at " + activity);
            }
            run(500);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = open(next);
            }
        }
        run(1000);
        return (MainActivity) activity;
    }

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> screen) {
        opened.add(screen);
        return screen;
    }

    /** Opens the activity that an intent names, as the system would. */
    protected static Activity open(Intent intent) {
        try {
            return track(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup()).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.app.bfb.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import unnamed.AppSettings;
import unnamed.ClipboardSeekManager;
import unnamed.ForegroundTracker;
import unnamed.PushHelper;
import unnamed.RewardAdManager;
import unnamed.SignatureVerifier;

public class MainApplication extends Application {
    public static MainApplication instance;
    public static Context appContext;

    /** Preference keys of the session, also their AES keys (16 bytes each). */
    public static String accessToken = "access_token_key";
    public static String userName = "user_name_key_16";
    public static String userId = "user_id_key_0016";

    /** Ads: 1 = on (the server's switch overrides it in RewardAdManager.initSdk). */
    public static int adSwitch = 1;
    public static boolean adFreePrivilege;
    public static boolean adUserIdPending;

    /** Hot splash: adSdkStarted once the ad SDK was started, wasInBackground set in the background until the next resume. */
    public static boolean adSdkStarted;
    public static int layoutMode = 1;
    public static boolean wasInBackground;

    /** SMS codes through SMSSDK (true) or through the backend (false). */
    public static boolean useMob;

    private ClipboardSeekManager worker;
    private volatile boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        SignatureVerifier.initialize(this);
        worker = new ClipboardSeekManager();
        RewardAdManager.initSdk(this);
        adSdkStarted = true;
        ForegroundTracker.getInstance().addListener(new ForegroundTracker.Listener() {
            @Override
            public void onForeground() {
                // Only the screen that came back (resuming now) may show the hot splash.
                new Handler(Looper.getMainLooper()).post(() -> wasInBackground = false);
            }

            @Override
            public void onBackground() {
                wasInBackground = true;
            }
        });
        PushHelper.register(this);
        fetchPushTags();
    }

    public ClipboardSeekManager getWorker() {
        return worker;
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Push alias: the signed-in user's id, none when signed out. */
    public void fetchPushTags() {
        PushHelper.applyPushAliasAndTags(this, AppSettings.hasAccessToken() ? AppSettings.getUserId() : "", null);
    }
}

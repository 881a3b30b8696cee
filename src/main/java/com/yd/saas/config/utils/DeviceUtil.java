/*
 * Holds process-wide device facts and privacy switches in static fields that other code reads and
 * writes directly. setContext should run first: it stores the context that getAndroidID and
 * getAppName need, probes the accelerometer under the sensor switch, and, for an Application,
 * tracks the top activity through lifecycle callbacks. The getters turn missing identifiers into
 * empty strings, and the screen helpers use the system display metrics.
 */
package com.yd.saas.config.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.yd.saas.base.bean.CustomLocation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Device facts and the app's privacy choices, shared by the adapters and the network set-ups. */
public final class DeviceUtil {
    /**
     * These default to empty, while the device identifiers below start as null; their getters map
     * null to "".
     */
    public static String channelId = "";
    public static String subChannel = "";
    public static String appId = "";
    public static String customConfig = "";
    public static String deviceImei;
    public static String deviceAndroidID;
    public static String deviceMac;
    public static String userAgent;
    public static String userExt;
    public static String sourceTag = "";
    public static CustomLocation customLocation;
    public static final Map<String, Object> customMap = new HashMap<>();

    /**
     * In this class, isCanUseBootID is checked on every getBootId call, isCanUseAndroid only until
     * the Android ID is first read, and isCanUseSensor only inside setContext.
     */
    public static boolean isCanUseBootID = true;
    public static boolean isCanUseSSID = true;
    public static boolean isCanUseAndroid = true;
    public static boolean isCanUseIMEI = true;
    public static boolean isCanUseMac = true;
    public static boolean isCanUseIP = true;
    public static boolean isCanUseIMSI = true;
    public static boolean isCanUseLocation = true;
    public static boolean isCanUseSensor = true;
    public static boolean isInitializeGDT = true;
    public static boolean isInitializeKS = true;
    public static boolean isInitializeBD = true;
    public static boolean isInitializeCSJ = true;
    public static boolean isInitializeQTT = true;
    /**
     * isGetAndroidID keeps getAndroidID from reading the system setting a second time, even when
     * the first read gave null.
     */
    public static boolean isGetImei;
    public static boolean isGetAndroidID;
    public static boolean isGetMac;
    public static boolean deviceHasAccelerometerSensor;
    public static boolean enableCollectAppInstallStatus;

    private static Context context;
    /**
     * Held weakly so a finished activity can still be collected; getTopActivity returns null until
     * an activity is created or resumed.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    private DeviceUtil() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
        SensorManager sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // Probed once here, so turning isCanUseSensor off after this call leaves the flag as it
        // was.
        deviceHasAccelerometerSensor = isCanUseSensor && sensors != null
                && sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        // Only an Application can register lifecycle callbacks; for any other context the top
        // activity stays null. Each call registers one more set of callbacks.
        if (ctx instanceof Application) {
            ((Application) ctx).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle state) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Clears the reference only when the destroyed activity is the current top
                    // one, so a destroyed background activity leaves the newer one in place.
                    if (topActivity.get() == activity) {
                        topActivity = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    public static void initUserAgent() {
        // A user agent the app has already set wins; otherwise it is the system http.agent
        // property, or "" when that is unset.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = System.getProperty("http.agent", "");
        }
    }

    public static void postUI(Runnable runnable) {
        // A new main-looper Handler is made on each call, and the runnable runs later even when
        // the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds the result: at density 2.75, 10 dp gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        // The same rounding in the other direction: 28 px at density 2.75 gives 10.18 + 0.5, which
        // casts to 10 dp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getMobileWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getMobileHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static String getAppName() {
        if (context == null) {
            return "";
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getImei() {
        return deviceImei == null ? "" : deviceImei;
    }

    public static String getAndroidID() {
        // The secure setting is read only once, and only when allowed and a context is set;
        // otherwise whatever was placed in deviceAndroidID is returned.
        if (!isGetAndroidID && isCanUseAndroid && context != null) {
            deviceAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            isGetAndroidID = true;
        }
        return deviceAndroidID == null ? "" : deviceAndroidID;
    }

    public static String getMacAddress() {
        return deviceMac == null ? "" : deviceMac;
    }

    public static String getBootId() {
        if (!isCanUseBootID) {
            return "";
        }
        // The file is read fresh on each call, and any failure, a missing file included, yields
        // "".
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** When the system was last built/updated, in milliseconds. */
    public static String getUpdateMark() {
        // Build.TIME is the build time in milliseconds since the epoch, returned as decimal text.
        return String.valueOf(Build.TIME);
    }
}

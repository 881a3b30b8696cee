/*
 * Holds the SDK's one-time startup and the global settings that the ad adapters read, as a single
 * instance reached through getInstance. Every init overload ends in the six-argument init, which
 * runs initConfig once. initConfig copies the privacy switches, custom device values and ids from
 * a YdParamConfig into static fields of DeviceUtil, logs a summary of them, and gives the
 * application context to DeviceUtil, ResponseCall and SPUtil. It then pre-initializes the adapters
 * on the main thread. The remaining setters change the same DeviceUtil state at any time, and the
 * app-list block list is kept on the instance and read by isAppListAccessEnabled.
 */
package com.yd.saas.ydsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdapterManager;
import com.yd.saas.base.bean.CustomLocation;
import com.yd.saas.base.cache.PreloadHelper;
import com.yd.saas.base.manager.AdPersonalizedManager;
import com.yd.saas.config.http.ResponseCall;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.config.utils.SPUtil;

import java.util.Map;

public final class YdConfig {

    /**
     * The JVM runs this holder's static initializer once, on the first getInstance call, so the
     * instance is created lazily and only once, even when first calls happen at the same time.
     */
    static final class Holder {
        private static final YdConfig INSTANCE = new YdConfig();
    }

    /**
     * Static, so it reports process-wide state. It becomes true only after initConfig returns
     * without throwing, so a failed init leaves it false and a later init call runs the whole
     * setup again.
     */
    private static boolean isInit;
    /**
     * Null until disableAppListAccess is called, and null means no advertiser is blocked.
     */
    private int[] disableAppListAccessAdvs;

    private YdConfig() {
    }

    public static YdConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A builder with nothing set, used by the overloads that take no config or that receive a null
     * config.
     */
    private YdParamConfig defaultConfig() {
        return new YdParamConfig.Builder().build();
    }

    private void initConfig(Context context, String appId, String channelId, String subChannel, YdParamConfig config, boolean isDebug) {
        // A null or empty channel, sub-channel or app id becomes "", so these DeviceUtil fields
        // are never null after init.
        DeviceUtil.channelId = !TextUtils.isEmpty(channelId) ? channelId : "";
        DeviceUtil.subChannel = TextUtils.isEmpty(subChannel) ? "" : subChannel;
        DeviceUtil.appId = TextUtils.isEmpty(appId) ? "" : appId;

        StringBuilder customConfig = new StringBuilder();
        // With a null config, only the ids, the contexts and the adapter pre-init are applied. The
        // privacy switches, custom values and the debug flag keep their earlier values.
        if (null != config) {
            DeviceUtil.isCanUseBootID = config.getBuilder().isCanUseBootID();
            customConfig.append("isCanUseBootID:").append(DeviceUtil.isCanUseBootID).append("\n");
            DeviceUtil.isCanUseSSID = config.getBuilder().isCanUseSSID();
            customConfig.append("isCanUseSSID:").append(DeviceUtil.isCanUseSSID).append("\n");
            DeviceUtil.isCanUseAndroid = config.getBuilder().isCanUseAndroid();
            customConfig.append("isCanUseAndroid:").append(DeviceUtil.isCanUseAndroid).append("\n");
            DeviceUtil.isCanUseIMEI = config.getBuilder().isCanUseIMEI();
            customConfig.append("isCanUseIMEI:").append(DeviceUtil.isCanUseIMEI).append("\n");
            DeviceUtil.isCanUseMac = config.getBuilder().isCanUseMac();
            DeviceUtil.isCanUseIP = config.getBuilder().isCanUseIP();
            customConfig.append("isCanUseMac:").append(DeviceUtil.isCanUseMac).append("\n");
            DeviceUtil.isCanUseIMSI = config.getBuilder().isCanUseIMSI();
            customConfig.append("isCanUseIMSI:").append(DeviceUtil.isCanUseIMSI).append("\n");
            DeviceUtil.isCanUseLocation = config.getBuilder().isCanUseLocation();
            DeviceUtil.isInitializeGDT = config.getBuilder().isInitializeGDT();
            DeviceUtil.isInitializeKS = config.getBuilder().isInitializeKS();
            DeviceUtil.isInitializeBD = config.getBuilder().isInitializeBD();
            DeviceUtil.isInitializeCSJ = config.getBuilder().isInitializeCSJ();
            DeviceUtil.isInitializeQTT = config.getBuilder().isInitializeQTT();
            DeviceUtil.sourceTag = config.getBuilder().getSourceTag();
            customConfig.append("isCanUseLocation:").append(DeviceUtil.isCanUseLocation).append("\n");
            customConfig.append("isCanUseOaid:").append(config.getBuilder().isCanUseOaid()).append("\n");
            customConfig.append("isCanUseSensor:").append(config.getBuilder().isCanUseSensor()).append("\n");
            customConfig.append("customUserAgent:").append(config.getBuilder().getCustomUserAgent()).append("\n");
            customConfig.append("customIMEI:").append(config.getBuilder().getCustomIMEI()).append("\n");
            customConfig.append("customOAID:").append(config.getBuilder().getCustomOAID()).append("\n");
            customConfig.append("customAndroidId:").append(config.getBuilder().getCustomAndroidId()).append("\n");
            customConfig.append("customMac:").append(config.getBuilder().getCustomMac()).append("\n");
            customConfig.append("customLocation:").append(config.getBuilder().getCustomLocation()).append("\n");

            // LogcatUtil.isDebug is assigned further down, so this summary is logged under
            // whatever debug setting was in effect before this call.
            DeviceUtil.customConfig = customConfig.toString();

            LogcatUtil.d(customConfig.toString());

            // A non-empty custom IMEI is preset and marked as already obtained. A null or empty
            // one leaves DeviceUtil's current value in place, and the Android id and MAC blocks
            // below follow the same rule.
            if (!TextUtils.isEmpty(config.getBuilder().getCustomIMEI())) {
                DeviceUtil.deviceImei = config.getBuilder().getCustomIMEI();
                DeviceUtil.isGetImei = true;
            }
            if (!TextUtils.isEmpty(config.getBuilder().getCustomAndroidId())) {
                DeviceUtil.deviceAndroidID = config.getBuilder().getCustomAndroidId();
                DeviceUtil.isGetAndroidID = true;
            }
            if (!TextUtils.isEmpty(config.getBuilder().getCustomMac())) {
                DeviceUtil.deviceMac = config.getBuilder().getCustomMac();
                DeviceUtil.isGetMac = true;
            }
            if (!TextUtils.isEmpty(config.getBuilder().getCustomUserAgent())) {
                DeviceUtil.userAgent = config.getBuilder().getCustomUserAgent();
            }
            // Assigned even when null, which replaces any location set earlier. setCustomLocation
            // can change it later.
            DeviceUtil.customLocation = config.getBuilder().getCustomLocation();

            LogcatUtil.isDebug = isDebug;

            DeviceUtil.isCanUseSensor = config.getBuilder().isCanUseSensor();
            // Turning sensors off also clears the accelerometer flag, while turning them on does
            // not set it to true.
            if (!DeviceUtil.isCanUseSensor) {
                DeviceUtil.deviceHasAccelerometerSensor = false;
            }
            // Only when OAID use is off is the custom OAID applied, with null becoming "". When it
            // is on, the custom OAID is not passed to OaidUtils here.
            if (!config.getBuilder().isCanUseOaid()) {
                OaidUtils.setIsCanUseOAID(false);
                String id = config.getBuilder().getCustomOAID();
                OaidUtils.setOaid(id == null ? "" : id);
            }
        }
        // Only the application context is stored in these statics, never the caller's Activity.
        DeviceUtil.setContext(context.getApplicationContext());
        ResponseCall.setContext(context.getApplicationContext());
        SPUtil.getInstance().init(context.getApplicationContext());
        DeviceUtil.initUserAgent();
        // Adapter pre-init must happen on the main thread. On any other thread it is handed to
        // DeviceUtil.postUI instead of being called directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DeviceUtil.postUI(AdapterManager::preInitAdapter);
        } else {
            AdapterManager.preInitAdapter();
        }
    }

    public static boolean isInit() {
        return isInit;
    }

    /**
     * 禁止指定广告源去获取 applist
     */
    public void disableAppListAccess(int... advIds) {
        // Replaces the whole list. Calling it with no ids stores an empty array, which
        // hasDisableAppListAccess treats the same as no list.
        this.disableAppListAccessAdvs = advIds;
    }

    /**
     * True only when at least one advertiser id is stored.
     */
    public boolean hasDisableAppListAccess() {
        return null != disableAppListAccessAdvs && disableAppListAccessAdvs.length > 0;
    }

    public void init(Context context, String appId) {
        init(context, appId, "", "", defaultConfig(), false);
    }

    /**
     * A null config falls back to defaultConfig, so initConfig receives builder settings on this
     * path.
     */
    public void init(Context context, String appId, YdParamConfig config) {
        if (config != null) {
            init(context, appId, "", "", config, false);
        } else {
            init(context, appId, "", "", defaultConfig(), false);
        }
    }

    public void init(Context context, String appId, YdParamConfig config, boolean isDebug) {
        if (config != null) {
            init(context, appId, "", "", config, isDebug);
        } else {
            init(context, appId, "", "", defaultConfig(), isDebug);
        }
    }

    public void init(Context context, String appId, String channelId) {
        init(context, appId, channelId, "", defaultConfig(), false);
    }

    public void init(Context context, String appId, String channelId, YdParamConfig config, boolean isDebug) {
        if (config != null) {
            init(context, appId, channelId, "", config, isDebug);
        } else {
            init(context, appId, channelId, "", defaultConfig(), isDebug);
        }
    }

    public void init(Context context, String appId, String channelId, String subChannel) {
        init(context, appId, channelId, subChannel, defaultConfig(), false);
    }

    /**
     * Every other overload ends here. It returns quietly when already initialized or when the
     * context is null, and it swallows any exception, so init never throws to the host app and
     * isInit stays false after a failure.
     */
    public void init(Context context, String appId, String channelId, String subChannel, YdParamConfig config,
                     boolean isDebug) {
        if (isInit) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            initConfig(context, appId, channelId, subChannel, config, isDebug);
            isInit = true;
        } catch (Exception e) {
        }
    }

    public void init(Context context, String appId, String channelId, String subChannel, boolean isDebug) {
        init(context, appId, channelId, subChannel, defaultConfig(), isDebug);
    }

    public void init(Context context, String appId, String channelId, boolean isDebug) {
        init(context, appId, channelId, "", defaultConfig(), isDebug);
    }

    /**
     * A linear scan of the stored ids. For example, after disableAppListAccess(3, 7), advId 7
     * returns false and advId 5 returns true. With no list stored, every id returns true.
     */
    public boolean isAppListAccessEnabled(int advId) {
        if (null != disableAppListAccessAdvs) {
            for (int v : disableAppListAccessAdvs) {
                if (v == advId) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 开启预加载
     */
    public void setActivityAndPreloadAd(Activity activity) {
        // A null activity is ignored. The context is set before the request so that the preload
        // request can use it.
        if (activity != null) {
            //设置Context
            PreloadHelper.getInstance().setPreLoadContext(activity);
            //请求预加载广告
            PreloadHelper.getInstance().requestPreloadAd();
        }
    }


    /**
     * 设置自定义位置
     */
    public void setCustomLocation(CustomLocation location) {
        DeviceUtil.customLocation = location;
    }

    /**
     * 透传 数据
     */
    public void setCustomMap(Map<String, Object> extra) {
        // A null map keeps the previous contents. A non-null map replaces them entirely, so
        // passing an empty map clears all values passed through.
        if (extra != null) {
            DeviceUtil.customMap.clear();
            DeviceUtil.customMap.putAll(extra);
        }
    }

    public void setEnableCollectAppInstallStatus(boolean enableCollectAppInstallStatus) {
        DeviceUtil.enableCollectAppInstallStatus = enableCollectAppInstallStatus;
    }

    /**
     * 是否同意个性化展示广告
     */
    public void setPersonalizedState(boolean personalized) {
        AdPersonalizedManager.updateAdPersonalizedConfig(personalized);
    }

    public void setUserExt(String userExt) {
        // A null or empty value is ignored, so this setter cannot reset userExt to empty.
        if (!TextUtils.isEmpty(userExt)) {
            DeviceUtil.userExt = userExt;
        }
    }
}

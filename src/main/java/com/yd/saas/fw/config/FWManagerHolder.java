/*
 * Starts the ad SDK once per process, passes the outcome to each consumer queued while the attempt
 * ran, and extracts creative URLs from a loaded ad by reflection. init queues the consumer, marks
 * an attempt as running and calls initSdk either on a pool thread or inline. initSdk builds the
 * SDK config, including a controller that gates device identifiers on host privacy flags. Its
 * result callback calls disposeResult, which runs the queued consumers and clears the running
 * flag. After success isInit makes later calls answer at once; after failure the next init starts
 * a new attempt.
 */
package com.yd.saas.fw.config;

import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgCustomController;
import com.torvalia.adsdk.lib.model.AdLocation;
import com.yd.saas.base.bean.MediaReturnMaterialBean;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.ReflectUtils;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.config.utils.json.Yson;
import com.yd.saas.config.utils.net.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FWManagerHolder {

    private static final String TAG = CommConstant.getClassTag("FW", FWManagerHolder.class);
    /**
     * Consumers waiting on the current attempt; created lazily and emptied by disposeResult.
     */
    private static List<Consumer<Boolean>> callbacksList;
    /**
     * Set only by the SDK callbacks: true makes init answer at once, while false after a failure
     * lets the next call retry.
     */
    public static boolean isInit = false;
    /**
     * True from the start of an attempt until disposeResult runs, so overlapping calls queue up
     * instead of starting a second initialisation.
     */
    private static AtomicBoolean isInitStart = new AtomicBoolean(false);

    public static synchronized void init(Context context, String appId, String appKey, Consumer<Boolean> action) {
        try {
            // Once initialised, the consumer is called directly and is never queued.
            if (isInit) {
                action.accept(true);
                return;
            }
            if (callbacksList == null) {
                callbacksList = new ArrayList<>();
            }
            // An attempt is already running, so the consumer waits in the list and no second
            // initialisation starts.
            if (isInitStart.get()) {
                if (action != null) {
                    callbacksList.add(action);
                }
                return;
            }
            isInitStart.set(true);
            if (action != null) {
                callbacksList.add(action);
            }
            // canThreadInit(42) chooses between running initSdk as a pool task, in which case init
            // returns before the SDK finishes, and running it inline while this lock is held.
            if (ConfigHelper.getInstance().canThreadInit(42)) {
                LogcatUtil.d(TAG, "init in sub thread");
                ThreadPoolManager.getInstance().addTask(() -> initSdk(context, appId, appKey));
            } else {
                LogcatUtil.d(TAG, "init in main thread");
                initSdk(context, appId, appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            disposeResult(false);
        }
    }

    private static void initSdk(Context context, String appId, String appKey) {
        PtgAdSdk.init(context, new PtgSDKConfig.Builder()
                        .setAppName(DeviceUtil.getAppName())
                        .setMediaId(appId)
                        .setMediaSecret(appKey)
                        .setDebug(LogcatUtil.isDebug)
                        .setPtgCustomController(new PtgCustomController() {
                            // Each identifier hook follows one rule: when the host's flag is set,
                            // the SDK's default from super is used; otherwise the host supplies
                            // its own value through DeviceUtil or OaidUtils, or an empty location
                            // or package list.
                            @Override
                            public String getMediaDeviceImei() {
                                return !DeviceUtil.isCanUseIMEI ? DeviceUtil.getImei() : super.getMediaDeviceImei();
                            }

                            // The isAllow methods return the host flags unchanged, so the SDK
                            // gathers an identifier itself only when the matching flag is true.
                            @Override
                            public boolean isAllowSDKObtainAndroidId() {
                                return DeviceUtil.isCanUseAndroid;
                            }

                            @Override
                            public String getMediaAndroidId() {
                                return DeviceUtil.isCanUseAndroid ? super.getMediaAndroidId() : DeviceUtil.getAndroidID();
                            }

                            @Override
                            public boolean isAllowSDKObtainOaId() {
                                return OaidUtils.isIsCanUseOAID();
                            }

                            @Override
                            public String getMediaDeviceOaId() {
                                return OaidUtils.isIsCanUseOAID() ? super.getMediaDeviceOaId() : OaidUtils.getOaid();
                            }

                            @Override
                            public String getMediaMacAddress() {
                                return DeviceUtil.isCanUseMac ? super.getMediaMacAddress() : DeviceUtil.getMacAddress();
                            }

                            @Override
                            public boolean isAllowSDKObtainLocation() {
                                return DeviceUtil.isCanUseLocation;
                            }

                            @Override
                            public AdLocation getMediaLocation() {
                                return DeviceUtil.isCanUseLocation ? super.getMediaLocation() : new AdLocation();
                            }

                            @Override
                            public boolean isAllowSDKInstallList() {
                                return DeviceUtil.enableCollectAppInstallStatus;
                            }

                            @Override
                            public List<String> getMediaInstalledPackages() {
                                return DeviceUtil.enableCollectAppInstallStatus ? super.getMediaInstalledPackages() : new ArrayList<>();
                            }

                            // Boot id and update mark always come from the host, with no flag
                            // check.
                            @Override
                            public String getAliBoot() {
                                return DeviceUtil.getBootId();
                            }

                            @Override
                            public String getAliUpdate() {
                                return DeviceUtil.getUpdateMark();
                            }

                        })
                        .build()
                , new PtgAdSdk.Callback() {
                    @Override
                    public void success() {
                        LogcatUtil.d(TAG, "init success");
                        // isInit is set before the consumers run. On success they are posted
                        // through DeviceUtil.postUI, while on failure they are called directly.
                        isInit = true;
                        DeviceUtil.postUI(() -> disposeResult(true));
                    }

                    @Override
                    public void fail(int code, String message) {
                        LogcatUtil.d(TAG, "init fail" + code + "：" + message);
                        // isInit stays false and disposeResult resets isInitStart, so the next
                        // init call starts a fresh attempt.
                        isInit = false;
                        disposeResult(false);
                    }
                });
        LogcatUtil.d(TAG, "init finish");
    }

    public synchronized static void disposeResult(boolean result) {
        if (callbacksList == null) {
            return;
        }
        // Iterates by index up to the size read at entry and skips null entries. Being
        // synchronized, it cannot interleave with init adding to the list. Clearing the list and
        // resetting isInitStart afterwards lets a later init begin anew.
        int size = callbacksList.size();
        for (int i = 0; i < size; i++) {
            Consumer<Boolean> action = callbacksList.get(i);
            if (action == null) {
                continue;
            }
            action.accept(result);
        }
        callbacksList.clear();
        isInitStart.set(false);
    }

    public static AdMaterial.AdMaterialData parseAdMaterialData(Object adObj, String... path) {
        // ext stays empty when adObj is null, when the path does not resolve, or when any
        // reflective step throws; a result is still created.
        String ext = "";
        if (adObj != null) {
            try {
                Object content = ReflectUtils.getFieldRecursionValue(adObj, path);
                if (content != null) {
                    MediaReturnMaterialBean bean = new MediaReturnMaterialBean();
                    // Both fields are cast to String before the JSON is built, so a field of
                    // another type throws and leaves ext empty, even if the first field was set.
                    bean.setDeeplinkUrl((String) ReflectUtils.getFieldValue(content, "_d"));
                    bean.setLandingPageUrl((String) ReflectUtils.getFieldValue(content, "_i"));
                    ext = new Yson().toJson(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The value 15 and the SDK version code are sent with ext on every path.
        return AdMaterial.AdMaterialData.create(15, PtgAdSdk.config.getSdkVersionCode(), ext);
    }
}

/*
 * Runs the ad library's one-time initialization and passes its outcome to every adapter that asked
 * while it was in progress. It also holds helpers that turn ad objects into material JSON. init
 * answers at once if isInit is set and queues the callback if a start is already under way.
 * Otherwise it marks the start, queues the callback and runs initSdk on a pool thread or the
 * calling thread. initSdk sets isInit and posts disposeResult(true); disposeResult calls and
 * clears the queue and resets the start flag, so after a failure the next init call starts again.
 */
package com.yd.saas.zy.config;

import android.content.Context;
import android.util.Pair;

import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.Octopus;
import com.octopus.ad.OctopusAdSdkController;
import com.octopus.ad.internal.j;
import com.yd.saas.base.bean.MediaReturnMaterialBean;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.common.util.ReflectUtils;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.config.utils.json.Yson;
import com.yd.saas.config.utils.net.ThreadPoolManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZyAdManagerHolder {

    /**
     * Callbacks waiting for the current start. It is created lazily, touched only while holding
     * the class lock in init and disposeResult, and emptied after each dispatch.
     */
    private static List<Consumer<Boolean>> callbacksList;

    public static synchronized void init(Context context, String appId, Consumer<Boolean> consumer) {
        try {
            // Once initialized, the caller is answered synchronously on its own thread without
            // being queued.
            if (isInit) {
                consumer.accept(true);
                return;
            }
            if (callbacksList == null) {
                callbacksList = new ArrayList<>();
            }
            // A start is already running, so the callback joins the queue and is answered when
            // disposeResult fires.
            if (isInitStart.get()) {
                if (consumer != null) {
                    callbacksList.add(consumer);
                }
                //等待回调即可
                return;
            }
            isInitStart.set(true);
            if (consumer != null) {
                callbacksList.add(consumer);
            }
            // canThreadInit(24) decides whether initSdk runs on a pool thread or inline on the
            // calling thread.
            if (ConfigHelper.getInstance().canThreadInit(24)) {
                LogcatUtil.d("YdSDK-ZY", "init in sub thread");
                ThreadPoolManager.getInstance().addTask(() -> {
                    // The catch below does not reach the pool thread, so a failure there is
                    // answered here in the same way.
                    try {
                        initSdk(context, appId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        disposeResult(false);
                    }
                });

            } else {
                LogcatUtil.d("YdSDK-ZY", "init in main thread");
                // Even inline, the result reaches callers through the posted disposeResult, not
                // before init returns.
                initSdk(context, appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure before or during an inline initSdk fails every queued callback and clears
            // the start flag.
            disposeResult(false);
        }

    }

    private static void initSdk(Context context, String appId) {
        // Each override answers one of the library's privacy queries from the SDK's own device
        // switches and getters.
        Octopus.init(context, appId, new OctopusAdSdkController() {
            @Override
            public boolean isCanUsePhoneState() {
                return DeviceUtil.isCanUseAndroid;
            }

            @Override
            public String getImei() {
                if(!DeviceUtil.isCanUseIMEI) {
                    return DeviceUtil.getImei();
                }
                return super.getImei();
            }

            @Override
            public boolean isCanUseOaid() {
                return OaidUtils.isIsCanUseOAID();
            }
            @Override
            public String getOaid() {
                if(!OaidUtils.isIsCanUseOAID()) {
                    return OaidUtils.getOaid();
                }
                return super.getOaid();
            }
            @Override
            public boolean isCanUseLocation() {
                return DeviceUtil.isCanUseLocation;
            }


            @Override
            public boolean isCanShake() {
                return DeviceUtil.isCanUseSensor;
            }

            @Override
            public boolean isCanUseAppList() {
                return DeviceUtil.enableCollectAppInstallStatus;
            }
        });

        Octopus.setIsDownloadDirect(false);
        // Set before the posted dispatch, so an init call that arrives in between is answered true
        // at once while the queued callbacks still wait for the post.
        isInit = true;
        // Posted to the UI thread, so queued callbacks, and the ad construction the adapters do
        // inside them, run there.
        DeviceUtil.postUI(() -> disposeResult(true));
        LogcatUtil.d("YdSDK-ZY", "init finish, oaid: " + OaidUtils.getOaid());
    }

    /**
     * 是否进行初始化
     */
    public static boolean isInit = false;

    /**
     * True from the init call that starts work until disposeResult runs. It is read and written in
     * init and disposeResult while holding the class lock.
     */
    private static AtomicBoolean isInitStart = new AtomicBoolean(false);

    /**
     * 分发初始化初始化
     *
     * @param success 是否成功
     */
    public static synchronized void disposeResult(boolean success) {
        // Nothing to dispatch if init never created the list.
        if (callbacksList == null) {
            return;
        }
        // Callbacks run while the class lock is held, so an init call from another thread waits
        // until the loop and the clear have finished.
        int size = callbacksList.size();
        for (int i = 0; i < size; i++) {
            Consumer<Boolean> booleanConsumer = callbacksList.get(i);
            if (booleanConsumer != null) {
                booleanConsumer.accept(success);
            }
        }
        callbacksList.clear();
        // Reset after the clear so the next init after a failure makes a fresh attempt; after
        // success, the isInit check answers first.
        isInitStart.set(false);
    }

    /**
     * The field names in fields are given to ReflectUtils.getFieldRecursionValue to reach the
     * object whose named fields hold the title, links and media.
     */
    public static AdMaterial.AdMaterialData parseAdMaterialData(Object sourceObj, String... fields) {

        // Stays empty when sourceObj is null or the lookup fails or returns null.
        String json = "";
        if (sourceObj != null) {
            try {
                Object targetObj = ReflectUtils.getFieldRecursionValue(sourceObj,fields);
                if (targetObj != null) {
                    MediaReturnMaterialBean materialBean = new MediaReturnMaterialBean();
                    materialBean.setTitle((String)ReflectUtils.getFieldValue(targetObj,"ax"));
                    materialBean.setDeeplinkUrl((String)ReflectUtils.getFieldValue(targetObj,"aO"));
                    materialBean.setDownloadUrl((String)ReflectUtils.getFieldValue(targetObj,"au"));
                    materialBean.setLandingPageUrl((String)ReflectUtils.getFieldValue(targetObj,"aN"));
                    // Each media lookup has its own catch, so a missing or mistyped field skips
                    // only that media and keeps the title and links already set.
                    try {
                        Object imageUrlList = ReflectUtils.getFieldValue(targetObj,"aM");
                        if (imageUrlList instanceof List) {
                            List<Pair> list = (List) imageUrlList;
                            if (!list.isEmpty()) {
                                Pair pair = list.get(0);
                                if (pair != null) {
                                    // The first pair's key is compared by identity with j.VIDEO; a
                                    // match sets the video URL, and anything else sets the image
                                    // URL.
                                    if (pair.first == j.VIDEO) {
                                        materialBean.setVideoUrl((String)pair.second);
                                    } else {
                                        materialBean.setImageUrl((String)pair.second);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        // Read after the pair list, so a URL found here overwrites the one set
                        // above.
                        Object imageUrlList = ReflectUtils.getFieldValue(targetObj,"aX");
                        if (imageUrlList instanceof LinkedList<?>) {
                            LinkedList<String> list = (LinkedList) imageUrlList;
                            if (!list.isEmpty()) {
                                String url = list.get(0);
                                // Any URL containing "mp4" counts as video. For example, a first
                                // entry ending in .mp4 sets the video URL, and one ending in .jpg
                                // sets the image URL.
                                if (url.contains("mp4")) {
                                    materialBean.setVideoUrl(url);
                                } else {
                                    materialBean.setImageUrl(url);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    json = new Yson().toJson(materialBean);
                }
            } catch (Exception exception) {
                // Any other reflection failure is printed, and the result carries empty JSON.
                exception.printStackTrace();
            }
        }
        // The code 15 and the library version are returned whether or not any material was found.
        return AdMaterial.AdMaterialData.create(15, Octopus.getSdkVersion(), json);
    }

    /**
     * Returns an empty string for null. Otherwise it copies the title, description, image URL,
     * first video URL and picture size through public getters.
     */
    public static String getAdDataJson(NativeAdResponse nativeAdResponse) {
        String json = "";
        if (nativeAdResponse != null) {
            MediaReturnMaterialBean materialBean = new MediaReturnMaterialBean();
            materialBean.setTitle(nativeAdResponse.getTitle());
            materialBean.setDesc(nativeAdResponse.getDescription());

            materialBean.setImageUrl(nativeAdResponse.getImageUrl());
            // Only the first video URL is kept; a null or empty list leaves it unset.
            if (nativeAdResponse.getVideoUrls() != null && !nativeAdResponse.getVideoUrls().isEmpty()) {
                materialBean.setVideoUrl(nativeAdResponse.getVideoUrls().get(0));
            }

            materialBean.setWidth(nativeAdResponse.getPictureWidth());
            materialBean.setHeight(nativeAdResponse.getPictureHeight());
            json = new Yson().toJson(materialBean);
        }

        return json;
    }
}

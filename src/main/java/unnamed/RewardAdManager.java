/*
 * Runs rewarded video ads and the timing of splash ads through static methods and shared static
 * state. initSdk sets up the ad SDK once, depending on the ad switch and the user's opt-outs.
 * requestRewardVideo checks the switch, login and opt-out, then asks the server for the reward
 * status. On status 1, loadAndShowRewardVideo loads the ad and its listener reports events, sets
 * rewardGranted on reward and opens the reward page when the ad closes. Cold and hot splash show
 * times are stored in SharedPreferences.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.start_up.entities.ThirdAdInfoModel;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.google.gson.Gson;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdVideo;
import com.yd.saas.ydsdk.manager.YdConfig;
import com.yd.saas.ydsdk.manager.YdParamConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * 激励广告业务管理器
 * <p>
 * 统一管理广告配置、奖励状态、页面跳转等业务逻辑。
 */
public class RewardAdManager {

    // ==================== 配置区 ====================
    /**
     * 广告平台 AppKey
     */
    public static String appKey = "";

    public static String adPosition = "";
    public static String adSlotId = "";

    /**
     * 激励广告的唯一标识
     */
    public static String videoKey = "";

    public static String interstitialKey = "";


    // ==================== 常量 ====================
    private static final String SPLASH_PREFS_NAME = "splash_ad_prefs";
    /**
     * markSplashShown writes the current wall-clock millis under this key.
     */
    private static final String LAST_SPLASH_TIME_KEY = "last_splash_complete_time";

    /**
     * 半小时间隔（毫秒）
     */
    private static final long SPLASH_INTERVAL_MILLIS = 30 * 60 * 1000;

    // ==================== 热启动广告 ====================
    private static final String HOT_SPLASH_PREFS_NAME = "hot_splash_ad_prefs";
    /**
     * isHotSplashDue reads and markHotSplashShown writes the last hot-start show time under this
     * key.
     */
    private static final String LAST_HOT_SPLASH_TIME_KEY = "last_hot_splash_time";

    /**
     * 热启动冷却间隔：30 分钟
     */
    private static final long HOT_SPLASH_INTERVAL_MILLIS = 30 * 60 * 1000;

    // ==================== 内部状态 ====================
    /**
     * 是否已获得激励奖励：关闭广告后打开奖励页并重置
     */
    public static Boolean rewardGranted;

    /**
     * 广告 SDK 初始化标志：会话内只初始化一次
     */
    public static Boolean initialized;

    /**
     * 当前会话的用户标识：每次加载激励广告时生成新值，打开奖励页时回传
     */
    private static String rewardUserId = "";

    static {
        // The Boolean fields need a starting value because `if (initialized)` and `if
        // (rewardGranted)` unbox them, and unboxing null throws NullPointerException.
        rewardGranted = false;
        initialized = false;
    }


    // ==================== 初始化接口 ====================

    /**
     * 初始化广告 SDK
     *
     * <p>会话内只初始化一次</p>
     *
     * @param app Application 实例
     */
    public static void initSdk(Application app) {
        // Once set, every later call returns here; the flag is never cleared in this class.
        if (initialized) return;

        String openSplash = AppSettings.getTurnOfAdFlag();
        if (!TextUtils.isEmpty(openSplash)) {
            // A non-empty stored flag overrides the in-memory switch; a non-numeric value throws
            // NumberFormatException here.
            MainApplication.adSwitch = Integer.parseInt(openSplash);
        }
        if (MainApplication.adSwitch != 1) {
            // With ads switched off the manager counts as initialized, so later calls skip the SDK
            // even if the switch is turned on during the same session.
            initialized = true;
            return;
        }

        // 用户同时关闭开屏广告和广告时不接入广告SDK
        if (AppSettings.getUserCloseScreenAd().equals("1")) {
            if (AppSettings.getUserCloseAd().equals("1")) {
                // Returns without setting initialized, so a later call checks the opt-outs again
                // and can still set up the SDK.
                return;
            }
        }

        //个性化推荐开关
        YdConfig.getInstance().setPersonalizedState(false);
        //应用安装状态采集开关
        YdConfig.getInstance().setEnableCollectAppInstallStatus(false);
        // The SDK is told not to read MAC, IMEI or Android ID itself; the app's own Android ID is
        // passed in as a custom value instead.
        String androidId = DeviceUtils.getAndroidId(MainApplication.appContext);
        YdParamConfig paramConfig = new YdParamConfig.Builder()
                .setCanUseMac(false)
                .setCanUseIMEI(false)
                .setCanUseAndroid(false)
                .setCustomAndroidId(androidId)
                .build();

        YdConfig.getInstance().init(app, appKey, "", paramConfig, true);

        // Runs right after init so a user already logged in is tied to the SDK from the start.
        applyUserIdIfUnset();

        initialized = true;
    }

    /**
     * 初始化后设置 adUserId（仅首次）
     */
    public static void applyUserIdIfUnset() {
        // Needs a token and a user id, and returns when an ad user id is already stored; it then
        // stores "1" as a marker, so later calls do nothing until that setting is cleared.
        // bindUserIdAndReset does the same work without the marker check.
        if (!AppSettings.hasAccessToken()) return;

        String name = AppSettings.getUserId();
        if (TextUtils.isEmpty(name)) return;

        // 检查是否已设置
        if (!TextUtils.isEmpty(AppSettings.getAdUserId())) return;

        String userId = String.format("", name);
        Map<String, Object> customMap = new TreeMap<>();
        customMap.put("userId", userId);
        YdConfig.getInstance().setCustomMap(customMap);
        AppSettings.setAdUserId("1");
    }

    /**
     * 重新向广告 SDK 设置当前账号的 userId，并重置 {@link MainApplication#adUserIdPending} 标记
     */
    public static void bindUserIdAndReset() {
        if (!AppSettings.hasAccessToken()) return;

        String name = AppSettings.getUserId();
        if (TextUtils.isEmpty(name)) return;

        String userId = String.format("", name);
        Map<String, Object> customMap = new TreeMap<>();
        customMap.put("userId", userId);
        YdConfig.getInstance().setCustomMap(customMap);
        AppSettings.setAdUserId("1");

        // Clears the pending flag on MainApplication once the id has been passed to the SDK.
        MainApplication.adUserIdPending = false;

    }

    /**
     * 生成带时间戳的唯一用户标识
     * <p>
     * 格式：name_timestamp
     *
     * @return 用户唯一标识字符串
     */
    public static String buildTimestampedUserId() {
        String name = AppSettings.getUserId();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        // User id "42" at 1700000000000 ms gives "42_1700000000000"; the millis make each load's
        // value differ.
        return name + "_" + System.currentTimeMillis();
    }


    // ==================== 公开业务接口 ====================

    /**
     * 请求并播放激励广告，获得奖励后关闭广告时跳转积分奖励页
     *
     * @param context Activity 上下文（供 WebViewActivity 关闭 loading 用）
     * @param position 广告位置标识
     * @param code 广告类型
     */
    public static void showRewardVideo(BaseActivity context, String position, String code) {
        // Same flow as requestRewardVideo, with no callback.
        requestRewardVideo(context, position, code, null);
    }

    /**
     * 请求并播放激励广告，获得奖励后关闭广告时跳转积分奖励页
     * <p>
     * 流程：检查开关 → 登录校验 → 查询奖励状态 → 可播放时加载并播放广告
     *
     * @param context Activity 上下文（供 WebViewActivity 关闭 loading 用）
     * @param position 广告位置标识
     * @param code 广告类型
     * @param callback 广告状态回调，可为 null
     */
    public static void requestRewardVideo(BaseActivity context, String position, String code, RewardCallback callback) {
        // Returns silently with ads switched off, with no toast and no loading shown.
        if (MainApplication.adSwitch != 1) return;

        if (!AppSettings.hasAccessToken()) {
            // The login check's callback does nothing, so the ad request is dropped and the user
            // has to start it again after logging in.
            LoginGuard.checkLogin(context, new LoginGuard.LoginCallback() {
                @Override
                public void onResult(boolean success) {
                }
            });
            return;
        }

        if (AppSettings.getUserCloseAd().equals("1")) {
            ToastUtil.show("请到设置中打开积分奖励专属福利开关");
            return;
        }

        // 显示加载框并查询奖励状态
        if (context instanceof WebViewActivity) {
            WebViewActivity webActivity = (WebViewActivity) context;
            webActivity.webViewFragment.loadingDialog.show();
        } else {
            context.progressHud.show();
        }
        ApiClient.getInstance().getVideoRewardStatus(new ResultCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                if (result.code == 200) {
                    // The status comes as text; a non-numeric value throws NumberFormatException
                    // inside this callback.
                    int status = Integer.parseInt(result.data);
                    // Status 1 plays the ad. Any other status shows the server message, and status
                    // 2 also grants the ad-free privilege and calls onVerified(true).
                    if (status == 1) {
                        loadAndShowRewardVideo(context, position, code, callback);
                    } else {
                        dismissLoading(context);
                        ToastUtil.show(result.msg);
                        if (status == 2) {
                            MainApplication.adFreePrivilege = true;
                            if (callback != null) {
                                callback.onVerified(true);
                            }
                        }
                    }
                } else {
                    dismissLoading(context);
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading(context);
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 上报广告事件
     *
     * @param position 广告位置标识
     * @param code 广告类型
     * @param eventType 事件类型
     * @param errorMsg 错误信息（仅 FAILED 时有效，其他传空）
     */
    public static void reportAdEvent(String position, String code, AdEvents.AdEventType eventType, String errorMsg) {
        // Fire-and-forget report: nothing is sent with ads switched off, the TreeMap sends the
        // keys in sorted order, and both callback methods ignore the outcome.
        if (MainApplication.adSwitch != 1) return;

        // 构建上报参数
        Map<String, String> params = new TreeMap<>();
        params.put("position", position);
        params.put("adType", code);
        params.put("action", buildActionMessage(eventType, errorMsg));

        // 发送上报请求
        ApiClient.getInstance().reportAdAction(params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {}

            @Override
            public void onFailure(String msg) {}
        });
    }

    /**
     * 是否可展示广告，当前总是返回 true
     */
    public static boolean isAdAvailable(Context context) {
        return true;
    }

    /**
     * 标记用户已看过冷启动开屏广告
     *
     * @param context 上下文
     */
    public static void markSplashShown(Context context) {
        // apply() writes asynchronously, so a read straight after may still see the old value.
        context.getSharedPreferences(SPLASH_PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(LAST_SPLASH_TIME_KEY, System.currentTimeMillis())
            .apply();
    }

    /**
     * 判断是否应该加载热启动广告（半小时冷却）
     *
     * @param context 上下文
     * @return true 表示应该展示
     */
    public static boolean isHotSplashDue(Context context) {
        long last = context.getSharedPreferences(HOT_SPLASH_PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(LAST_HOT_SPLASH_TIME_KEY, 0);
        // A value never written reads as 0 and so is due. A show 10 minutes ago gives 600000 <
        // 1800000, which is not due. A clock set back gives a negative difference, which is also
        // not due.
        return System.currentTimeMillis() - last >= HOT_SPLASH_INTERVAL_MILLIS;
    }

    /**
     * 标记用户已看过热启动广告
     *
     * @param context 上下文
     */
    public static void markHotSplashShown(Context context) {
        context.getSharedPreferences(HOT_SPLASH_PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(LAST_HOT_SPLASH_TIME_KEY, System.currentTimeMillis())
                .apply();
    }

    /**
     * 同步激励视频奖励状态
     *
     * <p>从服务器拉取当前用户的奖励状态</p>
     */
    public static void syncRewardStatus() {
        // Without a token the local privilege flag is left as it was.
        if (!AppSettings.hasAccessToken()) return;

        ApiClient.getInstance().getVideoRewardStatus(new ResultCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                if (result.code == 200) {
                    // Only a 200 reply changes the flag: status 2 sets it and any other number
                    // clears it; non-numeric data throws NumberFormatException.
                    int status = Integer.parseInt(result.data);
                    if (status == 2) {
                        MainApplication.adFreePrivilege = true;
                    } else {
                        MainApplication.adFreePrivilege = false;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // 失败时保持本地奖励状态，不做强制变更
            }
        });
    }


    // ==================== 内部实现 ====================

    /**
     * 事件类型转为上报描述
     */
    private static String buildActionMessage(AdEvents.AdEventType eventType, String errorMsg) {
        // A null eventType throws NullPointerException at the switch; FAILED is the only case that
        // uses errorMsg.
        String action = "";
        switch (eventType) {
            case SUCCESS: action = ""; break;
            case FAILED: action = String.format("", errorMsg); break;
            case ON_CLOSE: action = ""; break;
            case ON_CLICKED: action = ""; break;
            case ON_REWARDED: action = ""; break;
        }
        return action;
    }

    /**
     * 跳转到激励广告奖励页
     *
     * @param context 发起跳转的 Activity
     */
    private static void openVideoRewardsPage(BaseActivity context) {
        // Fetches the configuration entry named on_video_rewards. It adds the access token and the
        // current rewardUserId, both encoded with Uri.encode, as query parameters, passes the URL
        // through UrlBuilder and opens it in WebViewActivity. An empty URL in a 200 reply closes
        // the progress indicator and opens nothing.
        context.progressHud.show();

        final Map<String, String> params = new TreeMap<>();
        params.put("name", "on_video_rewards");
        ApiClient.getInstance().getConfiguration(params, new ResultCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                context.progressHud.dismiss();
                if (result.meta.code == 200) {
                    String url = result.results.on_video_rewards;
                    if (!TextUtils.isEmpty(url)) {
                        url = String.format("%s?token=%s&userId=%s", url,
                                Uri.encode(AppSettings.getAccessToken()), Uri.encode(rewardUserId));
                        url = UrlBuilder.build(url);
                        WebViewActivity.openUrl(context, url);
                    }
                } else {
                    ToastUtil.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                context.progressHud.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 加载并播放激励广告
     */
    private static void loadAndShowRewardVideo(final BaseActivity context, final String position, final String code, final RewardCallback callback) {
        final String name = AppSettings.getUserId();
        String userId = "";
        if (!TextUtils.isEmpty(name)) {
            userId = String.format("", name);
        }
        // Stored in the shared static, so the reward page opened after this ad closes receives the
        // id made for this load; the same value goes to the SDK as the uuid in the JSON custom
        // data.
        rewardUserId = buildTimestampedUserId();

        ThirdAdInfoModel adInfoModel = new ThirdAdInfoModel();
        adInfoModel.uuid = rewardUserId;
        String customData = new Gson().toJson(adInfoModel);

        // Held in a static so the listener below can check it and drop it.
        rewardVideo = new YdVideo.Builder(context)
            .setKey(videoKey)
            .setUserId(userId)
            .setCustomData(customData)
            .setVideoListener(new AdViewVideoListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClose() {
                    // Reports the close, then opens the reward page only if the reward callback
                    // fired during this ad, and resets the flag so the next ad starts without a
                    // reward.
                    reportAdEvent(position, "", AdEvents.AdEventType.ON_CLOSE, "");
                    rewardVideo = null;
                    if (rewardGranted) {
                        openVideoRewardsPage(context);
                        rewardGranted = false;
                    }
                }

                @Override
                public void onVideoPrepared() {
                    // The loading indicator is closed before playback. SUCCESS is reported and
                    // onPrepared called even when the ad is not ready and so not shown.
                    dismissLoading(context);

                    if (rewardVideo != null && rewardVideo.isReady()) {
                        rewardVideo.show();
                    }
                    reportAdEvent(position, "", AdEvents.AdEventType.SUCCESS, "");
                    if (callback != null) {
                        callback.onPrepared();
                    }
                }

                @Override
                public void onVideoReward(double v) {
                    reportAdEvent(position, "", AdEvents.AdEventType.ON_REWARDED, "");
                    // Only records the reward; the reward page opens later, in onAdClose.
                    rewardGranted = true;
                    if (callback != null) {
                        callback.onRewarded();
                    }


                }

                @Override
                public void onVideoCompleted() {}

                @Override
                public void onAdClick(String url) {
                    reportAdEvent(position, "", AdEvents.AdEventType.ON_CLICKED, "");
                }

                @Override
                public void onAdFailed(YdError ydError) {
                    // Drops the ad and any recorded reward so a failed load cannot open the reward
                    // page.
                    rewardVideo = null;
                    dismissLoading(context);
                    rewardGranted = false;

                    // 关闭加载框
                    if (context instanceof WebViewActivity) {
                        WebViewActivity webActivity = (WebViewActivity) context;
                        webActivity.webViewFragment.loadingDialog.dismiss();
                    } else {
                        context.progressHud.dismiss();
                    }
                    ToastUtil.show("");

                    // The SDK's error message becomes the errorMsg used by the FAILED report.
                    reportAdEvent(position, "", AdEvents.AdEventType.FAILED, ydError.getMsg());
                    if (callback != null) {
                        callback.onFailed();
                    }
                }

                @Override
                public void onSkipVideo() {}
            }).build();


        // Only starts loading; playback starts from onVideoPrepared.
        rewardVideo.requestRewardVideo();
    }

    /**
     * Closes the same indicator requestRewardVideo opened: the web view fragment's dialog for
     * WebViewActivity, progressHud for other activities.
     */
    private static void dismissLoading(BaseActivity context) {
        if (context instanceof WebViewActivity) {
            WebViewActivity webActivity = (WebViewActivity) context;
            webActivity.webViewFragment.loadingDialog.dismiss();
        } else {
            context.progressHud.dismiss();
        }
    }

    // ==================== 内部类型 ====================

    /**
     * 广告请求状态回调
     */
    public interface RewardCallback {
        /** 服务端返回状态 2 时回调 */
        void onVerified(Boolean verified);
        /**
         * Called after the prepared ad was shown, or skipped when not ready.
         */
        void onPrepared();
        /**
         * Called each time the SDK reports the reward.
         */
        void onRewarded();
        /**
         * Called after the ad fails to load and the loading indicator is closed.
         */
        void onFailed();
    }

    /**
     * Holds the ad from the latest loadAndShowRewardVideo call; the listener clears it on close
     * and on failure.
     */
    private static YdVideo rewardVideo;
}

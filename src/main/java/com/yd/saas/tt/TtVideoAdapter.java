/*
 * Loads a rewarded video from the TT ad SDK and turns its callbacks into the base adapter's
 * events. handle sets up the SDK holder, builds an ad slot and requests one ad. Unless the builder
 * turns express mode off, that slot carries an express view sized to the screen. The load listener
 * keeps the returned ad in mttRewardVideoAd, fills in the bid price for client-side bidding, and
 * attaches the interaction and download listeners. Loaded is reported only when the video is
 * cached. showRewardVideo, biddingResult and getAdMaterialData all read the stored ad, so they
 * depend on a load that has already succeeded, and destroy drops the ad only when the adapter is
 * not cached.
 */
package com.yd.saas.tt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.tt.config.CsjUtils;
import com.yd.saas.tt.config.TTAdManagerHolder;
import com.yd.spi.SPI;

/**
 * Registered through SPI as an AdapterAPI implementation and tied by the Advertiser annotation to
 * TTRewardVideoAd with value 1.
 */
@Advertiser(keyClass = TTRewardVideoAd.class,value = 1)
@SPI(AdapterAPI.class)
public class TtVideoAdapter extends AdViewVideoAdapter implements BiddingResult, AdMaterial {

    /**
     * Null until onRewardVideoAdLoad runs. The show, bidding and material paths read it, and
     * destroy clears it only for adapters that are not cached.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set on the first download progress callback and reset when the download goes idle. No other
     * member of this class reads it.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    public void handle(Activity activity) {
        String tag = "YdSDK-TT-Video";
        LogcatUtil.d(tag, "handle tt isConfigDataReady:");

        // The holder must be initialised with the source's app id before get returns a manager.
        // Both failures below report code 20412 and return before any request is made.
        boolean success = TTAdManagerHolder.newInstance().init(getContext(), getAdSource().app_id);
        if (!success) {
            disposeError(new YdError(20412, "TtVideoAdapter not init."));
            return;
        }

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        if (ttAdManager == null) {
            disposeError(new YdError(20412, "tt_ad is not initialize"));
            return;
        }

        // The native loader is created from the activity passed to handle, not from the activity
        // used later for showing.
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);

        AdSlot adSlot;
        // Express mode is the default when the builder has no isExpress value, so the screen-sized
        // view below is sent unless the builder disables it.
        Boolean isExpress = getBuilderFieldOptional(InnerVideoBuilder::isExpress).orElse(true);
        if (isExpress) {
            // The screen size is converted from pixels to dp because the express view size is
            // given in dp.
            int widthDp = DeviceUtil.px2dip(DeviceUtil.getMobileWidth());
            int heightDp = DeviceUtil.px2dip(DeviceUtil.getMobileHeight());
            LogcatUtil.d(tag, "widthDp: " + widthDp + ", heightDp: " + heightDp);
            adSlot = new AdSlot.Builder()
                    .setCodeId(getAdSource().tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(widthDp, heightDp) //个性化模板广告需要传入的参数,单位dp
                    .setOrientation(1)
                    .build();
        } else {
            // The non-express slot is the same request of one ad in orientation 1, only without
            // the express view size.
            adSlot = new AdSlot.Builder()
                    .setCodeId(getAdSource().tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setOrientation(1)
                    .build();
        }

        TTAdNative.RewardVideoAdListener adListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Load failures pass the SDK's own code and message straight to disposeError.
                disposeError(new YdError(code,message));
            }

            // This overload is left empty. The no-argument onRewardVideoCached below is the one
            // that raises the loaded event.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogcatUtil.d(tag, "onRewardVideoAdLoad");
                // The ad is stored before pricing and listener setup because both of them read the
                // field.
                mttRewardVideoAd = ad;
                // 获取最高价
                if (getAdSource().isC2SBidAd) {
                    // The price stays 0 when every source fails. The catch keeps a parse or
                    // reflection error from skipping the listener setup further down.
                    int ecpm = 0;
                    try {
                        // In GroMore mode the best-ecpm string is truncated to an int, so "12.7"
                        // gives 12. When it is empty or not positive, the reflective scan runs in
                        // GroMore mode instead.
                        if (mAdSource.isGromore()) {
                            String bestEcpm = mttRewardVideoAd.getMediationManager().getBestEcpm().getEcpm();
                            if (!TextUtils.isEmpty(bestEcpm)) {
                                ecpm = (int) Double.parseDouble(bestEcpm);
                            }
                            if (ecpm <= 0) {
                                ecpm = (int) CsjUtils.getBestPriceInCacheNew(mttRewardVideoAd, true);
                            }
                        } else {
                            // Outside GroMore the price comes from the ad's media extra info. A
                            // non-positive result falls back to the reflective scan with isGroMore
                            // false.
                            ecpm = TTAdManagerHolder.getTTC2SBidECPM(mttRewardVideoAd.getMediaExtraInfo());

                            if (ecpm <= 0) {
                                ecpm = (int) CsjUtils.getBestPriceInCacheNew(mttRewardVideoAd, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The price is written only for client-to-server bid sources, and it is
                    // overwritten with 0 when nothing was found.
                    getAdSource().price = ecpm;
                }

                // Each SDK interaction callback is forwarded to the matching base event, and every
                // callback is logged under the same tag.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogcatUtil.d(tag, "onAdShow");
                        onShowEvent();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogcatUtil.d(tag, "onAdVideoBarClick");
                        onClickedEvent();
                    }

                    @Override
                    public void onAdClose() {
                        LogcatUtil.d(tag, "onAdClose");
                        onClosedEvent();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogcatUtil.d(tag, "onVideoComplete");
                        onVideoCompletedEvent();
                    }

                    @Override
                    public void onVideoError() {
                        LogcatUtil.d(tag, "onVideoError");
                        // A playback error is reported through disposeError with code 20412, the
                        // same code used for setup failures.
                        disposeError(new YdError(20412, "\u83b7\u53d6\u5e7f\u544a\u5931\u8d25-TT"));
                    }

                    /**
                     *
                     * @param rewardVerify 是否有效
                     * @param rewardAmount 奖励数量 int
                     * @param rewardName 奖励名称 String
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogcatUtil.d(tag, "onRewardVerify");
                    }

                    // The reward event fires on onRewardArrived, for a valid reward only.
                    // onRewardVerify only logs.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        LogcatUtil.d(tag, "onRewardArrived");
                        if (isRewardValid) {
                            onRewardEvent();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogcatUtil.d(tag, "onSkippedVideo");
                    }
                });

                // All download callbacks only log, apart from the progress flag.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogcatUtil.d(tag, "onIdle");
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LogcatUtil.d(tag, "onDownloadActive");
                        // Only the first progress callback changes the flag; later callbacks leave
                        // it true.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogcatUtil.d(tag, "onDownloadPaused");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogcatUtil.d(tag, "onDownloadFailed");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogcatUtil.d(tag, "onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogcatUtil.d(tag, "onInstalled");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                LogcatUtil.d(tag, "onRewardVideoCached");
                // onLoadedEvent fires here, once the SDK reports the video cached, rather than
                // when the ad object first arrives.
                onLoadedEvent();
            }
        };

        // 请求广告
        ttAdNative.loadRewardVideoAd(adSlot, adListener);
        LogcatUtil.d(tag, "load");
    }

    @Override
    public void showRewardVideo() {
        LogcatUtil.d("YdSDK-TT-Video", "show video, thread:" + Thread.currentThread().getName());
        // The ad is always shown on the main thread. If the caller is already on it, showVideo
        // runs at once; otherwise it is posted to the main looper and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showVideo();
        } else {
            new Handler(Looper.getMainLooper()).post(this::showVideo);
        }
    }

    private void showVideo() {
        // When the adapter holds no activity, the top activity reported by DeviceUtil is used
        // instead.
        Activity activity = getActivityOrNull();
        if (activity == null) {
            activity = DeviceUtil.getTopActivity();
        }
        LogcatUtil.d("YdSDK-TT-Video", "showVideo-activity:" + activity + "---RewardVideoAd:" + mttRewardVideoAd);
        // If no ad was loaded or no activity could be found, code 20404 is reported through
        // onAdFailed and nothing is shown.
        if (mttRewardVideoAd != null && activity != null) {
            LogcatUtil.d("YdSDK-TT-Video", "can showVideo");
            mttRewardVideoAd.showRewardVideoAd(activity);
        } else {
            LogcatUtil.d("YdSDK-TT-Video", "can't showVideo");
            onAdFailed(new YdError(20404, "rewardvideo show error"));
        }
    }


    @Override
    public void destroy() {
        LogcatUtil.d("YdSDK-TT-Video", "destroy");
        // A cached adapter keeps its ad so it can still be shown later; only a non-cached adapter
        // drops the reference.
        if (!isCache() && mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
    }

    //返回信息
    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // The holder wraps the stored ad and receives the auction outcome: win flag, win price,
        // second price and winning advertiser id.
        TTAdManagerHolder.bindTTbiddingResult(mttRewardVideoAd).biddingResult(isWin, winPrice, secondPrice, winnerAdvertiserId);
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Material extraction is handed to the holder using the stored ad. Callers must handle a
        // null result.
        return TTAdManagerHolder.parseAdMaterialData(mttRewardVideoAd);
    }
}

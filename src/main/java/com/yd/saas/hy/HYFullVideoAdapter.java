/*
 * Bridges the HY full-screen video loader to the base full-video adapter, with loading and showing
 * as separate steps. handle initializes the SDK with the source's app id and, only on a true
 * result, creates and starts the loader. onAdReady attaches the click listener, stores the ad,
 * sets the bid price from its eCPM for client-side bidding and reports loaded. showRewardVideo
 * later plays the stored ad, or reports failure 20407 if none has arrived. Exposure, render
 * failure, error and close callbacks map to the base event methods. destroy clears the loader and
 * the ad unless the adapter is cached.
 */
package com.yd.saas.hy;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.haorui.sdk.core.ad.fullscreenvideo.FullScreenVideoAdListener;
import cn.haorui.sdk.core.ad.fullscreenvideo.FullScreenVideoAdLoader;
import cn.haorui.sdk.core.ad.fullscreenvideo.IFullScreenVideoAd;
import cn.haorui.sdk.core.loader.AdPlatformError;

import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.hy.config.HYAdManagerHolder;
import com.yd.spi.SPI;

/**
 * 全屏视频插屏
 */
@Advertiser(keyClass = FullScreenVideoAdLoader.class,value = 27)
@SPI(AdapterAPI.class)
public class HYFullVideoAdapter extends AdViewFullVideoAdapter implements AdMaterial {

    /**
     * Null until init succeeds; destroy releases it and sets it back to null.
     */
    private FullScreenVideoAdLoader fullScreenVideoAdLoader;
    /**
     * Written by onAdReady and read by showRewardVideo and getAdMaterialData; null means there is
     * nothing to show.
     */
    IFullScreenVideoAd fullScreenVideoAd;
    @Override
    public void handle(Activity activity) {
        String appId = getAdSource().app_id;
        HYAdManagerHolder.init(getContext(), appId, success -> {
            // A false or null init result returns without starting a load, with an error event.
            if (success != Boolean.TRUE) {
                disposeError(new YdError(20412, "HY init failed"));
                return;
            }
            fullScreenVideoAdLoader = new FullScreenVideoAdLoader(activity, getAdSource().tagid,
                    new FullScreenVideoAdListener() {
                        @Override
                        public void onAdReady(IFullScreenVideoAd fullScreenVideoAd) {
                            LogcatUtil.d("YdSDK-HY-FullVideo","loadRewardVideoAd，onRewardVideoAdLoad");
                            if (fullScreenVideoAd != null){
                                fullScreenVideoAd.setInteractionListener(() -> {
                                    LogcatUtil.d("YdSDK-HY-FullVideo","onAdClicked");
                                    onClickedEvent();
                                });
                                // The outer-class qualifier is needed because the callback
                                // parameter has the same name; a bare name would assign the
                                // parameter to itself and leave the field null.
                                HYFullVideoAdapter.this.fullScreenVideoAd = fullScreenVideoAd;
                                // Any parse failure of the eCPM is swallowed without logging, so
                                // the price keeps its previous value.
                                if (getAdSource().isC2SBidAd) {
                                    try {
                                        getAdSource().price = Integer.parseInt(fullScreenVideoAd.getData().getEcpm());
                                    } catch (Throwable e) {
                                    }
                                }
                                LogcatUtil.d("YdSDK-HY-FullVideo","onRewardVideoAdLoad");
                                onLoadedEvent();
                            }
                        }

                        @Override
                        public void onAdLoaded(IFullScreenVideoAd fullScreenVideoAd) {

                        }

                        @Override
                        public void onAdRenderFail(String message, int code) {
                            LogcatUtil.d("YdSDK-HY-FullVideo","onVideoPlayError: "+ code +", extra: "+ message);
                            // Render failures go through onAdFailed with the SDK's code and
                            // message next to 20412, while onAdError below goes through
                            // disposeError.
                            onAdFailed(new YdError(20412, code, message));
                        }

                        @Override
                        public void onAdPlatformError(AdPlatformError adPlatformError) {

                        }

                        @Override
                        public void onAdExposure() {
                            LogcatUtil.d("YdSDK-HY-FullVideo","onVideoPlayStart");
                            onShowEvent();
                        }

                        @Override
                        public void onAdError() {
                            disposeError(new YdError(20412,"HY:loadRewardVideoAd，onError"));
                        }

                        @Override
                        public void onAdClosed() {
                            LogcatUtil.d("YdSDK-HY-FullVideo","onPageDismiss");
                            onClosedEvent();
                        }
                    }
            );
            fullScreenVideoAdLoader.loadAd();
        });
        // Logged right after init is requested, not after loadAd, so it can appear before the
        // loader exists.
        LogcatUtil.d("YdSDK-HY-FullVideo","load");
    }

    @Override
    public void showRewardVideo() {
        // Base handling runs first; calling this before onAdReady has stored an ad, or after a
        // non-cached destroy, reaches the 20407 failure branch.
        super.showRewardVideo();
        if (fullScreenVideoAd != null){
            fullScreenVideoAd.showAd();
        }else{
            onAdFailed(new YdError(20407,"HY:暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both blocks are skipped while isCache() is true, so a cached adapter keeps its loader
        // and its ready ad for a later showRewardVideo.
        if (fullScreenVideoAdLoader != null && !isCache()) {
            fullScreenVideoAdLoader.destroy();
            fullScreenVideoAdLoader = null;
        }
        if (!isCache()) {
            fullScreenVideoAd = null;
        }
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Returns data only once onAdReady has stored an ad; the field name passed is adSlot.
        return HYAdManagerHolder.parseAdMaterialData(fullScreenVideoAd,"adSlot");
    }
}

/*
 * Adapts the HY splash loader to the base splash adapter, loading first and displaying only when
 * the base class supplies a container. handle initializes the SDK with the source's app id; on a
 * true result it builds a splash loader with 5000 as its last argument and calls loadAdOnly.
 * onAdReady stores the ad, sets the eCPM for client-side bidding, hooks clicks, and registers
 * through onSpreadLoadedEvent a callback that shows the ad in whichever ViewGroup it receives.
 * Exposure, render failure, error and close map to base events, while skip is only logged. The
 * stored ad also feeds getAdMaterialData and getMaterialJson, which reads the ad's nativeAd then
 * adSlot fields and serializes selected values as JSON.
 */
package com.yd.saas.hy;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.haorui.sdk.adsail_ad.nativ.NativeAdSlot;
import cn.haorui.sdk.core.ad.splash.ISplashAd;
import cn.haorui.sdk.core.ad.splash.SplashAdListener;
import cn.haorui.sdk.core.ad.splash.SplashAdLoader;
import cn.haorui.sdk.core.loader.AdPlatformError;

import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bean.MediaReturnMaterialBean;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.base.interfaces.AdMaterialJson;
import com.yd.saas.common.util.ReflectUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.json.Yson;
import com.yd.saas.hy.config.HYAdManagerHolder;
import com.yd.spi.SPI;

/**
 * @Description: 开屏
 */
@Advertiser(keyClass = SplashAdLoader.class,value = 27)
@SPI(AdapterAPI.class)
public class HYSpreadAdapter extends AdViewSpreadAdapter implements AdMaterial,AdMaterialJson {

    /**
     * Assigned even when onAdReady receives null, so a null delivery replaces any earlier ad;
     * getMaterialJson then returns an empty string.
     */
    ISplashAd mSplashAd;

    @Override
    public void handle(final Activity activity) {
        LogcatUtil.d("YdSDK-HY-Spread", "handle");
        String appId = getAdSource().app_id;
        HYAdManagerHolder.init(getContext(), appId, success -> {
            // A false or null init result ends the request with an error event.
            if (success != Boolean.TRUE) {
                disposeError(new YdError(20412, "HY init failed"));
                return;
            }
            SplashAdLoader splashAdLoader = new SplashAdLoader(activity, null, getAdSource().tagid, new SplashAdListener() {
                @Override
                public void onAdReady(ISplashAd data) {
                    mSplashAd = data;
                    LogcatUtil.d("YdSDK-HY-Spread", "onADLoaded");
                    // Unlike the other adapters, the price goes through setECPM rather than a
                    // direct write to the source; an unparsable eCPM is printed and ignored.
                    if (getAdSource().isC2SBidAd && data != null) {
                        try {
                            setECPM(Integer.parseInt(data.getData().getEcpm()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (data != null) {
                        data.setInteractionListener(() -> {
                            LogcatUtil.d("YdSDK-HY-Spread", "onAdClicked");
                            onClickedEvent();
                        });
                        // The ad is not shown here; the lambda shows it in the ViewGroup that the
                        // base class passes to it.
                        onSpreadLoadedEvent(null, (viewGroup) -> {
                            data.showAd(viewGroup);
                        });
                    }
                }

                @Override
                public void onAdLoaded(ISplashAd data) {

                }

                @Override
                public void onAdRenderFail(String message, int code) {
                    // Logs a YdError built from the raw code and message, then reports the failure
                    // with 20412 plus those same values.
                    LogcatUtil.d("YdSDK-HY-Spread", "onAdRenderFail: " + new YdError(code, message));
                    onAdFailed(new YdError(20412, code, message));
                }

                @Override
                public void onAdPresent(ISplashAd data) {

                }

                @Override
                public void onAdTick(long millisLeft) {

                }

                @Override
                public void onAdTimeOver(ISplashAd data) {

                }

                @Override
                public void onAdExposure() {
                    LogcatUtil.d("YdSDK-HY-Spread", "onAdShowStart");
                    onShowEvent();
                }

                @Override
                public void onAdSkip(ISplashAd data) {
                    // Only logged; the close itself is reported through onAdClosed.
                    LogcatUtil.d("YdSDK-HY-Spread", "onSkippedAd");
                }

                @Override
                public void onAdError() {
                    LogcatUtil.d("YdSDK-HY-Spread", "onAdError");
                    // Load errors use disposeError, while render failures above use onAdFailed.
                    disposeError(new YdError(20412,"HY:onAdError"));
                }

                @Override
                public void onAdClosed() {
                    LogcatUtil.d("YdSDK-HY-Spread", "onAdShowEnd");
                    onClosedEvent();
                }

                @Override
                public void onAdPlatformError(AdPlatformError adPlatformError) {

                }
            },5000);
            // Loads without displaying; display is left to the callback registered in onAdReady.
            splashAdLoader.loadAdOnly();
        });
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        return HYAdManagerHolder.parseAdMaterialData(mSplashAd,"nativeAd","adSlot");
    }

    @Nullable
    @Override
    public String getMaterialJson() {
        if (mSplashAd != null) {
            // Follows the nativeAd field, then adSlot; a null or any other type skips the export
            // and returns the empty string.
            Object adSlot = ReflectUtils.getFieldRecursionValue(mSplashAd,"nativeAd","adSlot");
            if (adSlot instanceof NativeAdSlot) {
                NativeAdSlot data = (NativeAdSlot) adSlot;
                MediaReturnMaterialBean bean = new MediaReturnMaterialBean();
                // Only the first image URL is exported; a null or empty array leaves the image
                // unset.
                if (data.getImageUrls() != null&&data.getImageUrls().length >0) {
                    bean.setImageUrl(data.getImageUrls()[0]);
                }
                bean.setVideoUrl(data.getVideoUrl());
                bean.setDuration(data.getVideo_duration());
                bean.setWidth(data.getWidth());
                bean.setHeight(data.getHeight());
                bean.setIcon(data.getIconUrl());
                bean.setTitle(data.getTitle());
                bean.setDesc(data.getDesc());
                bean.setDeeplinkUrl(data.getDeep_link());
                // an app size marks a download ad, otherwise the URL is a landing page
                if (data.getdUrl() != null&&data.getdUrl().length >0) {
                    // For example, a non-empty app size routes dUrl[0] to the download URL, and a
                    // null or empty one routes it to the landing page; a null or empty dUrl array
                    // sets neither.
                    if (!TextUtils.isEmpty(data.getApp_size())) {
                        bean.setDownloadUrl(data.getdUrl()[0]);
                    }else{
                        bean.setLandingPageUrl(data.getdUrl()[0]);
                    }
                }
                return new Yson().toJson(bean);
            }
        }
        // With no ad or no matching slot, the result is an empty string rather than null.
        return "";
    }

}

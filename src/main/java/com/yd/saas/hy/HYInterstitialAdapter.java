/*
 * Connects the HY interstitial loader to the base interstitial adapter. handle initializes the SDK
 * with the source's app id; on a true result it builds a local loader, applies the source's
 * auto-close flag as click-to-close, and loads. onAdReady keeps the ad, sets the bid price from
 * its eCPM for client-side bidding, hooks clicks to the click event plus checkReRequest, and
 * reports loaded. showInterstitial later displays the kept ad in the given activity.
 * selfCloseInterstitialAd returns the same auto-close flag, and destroy drops the ad unless the
 * adapter is cached.
 */
package com.yd.saas.hy;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.haorui.sdk.core.ad.interstitial.InterstitialAd;
import cn.haorui.sdk.core.ad.interstitial.InterstitialAdListener;
import cn.haorui.sdk.core.ad.interstitial.InterstitialAdLoader;
import cn.haorui.sdk.core.loader.AdPlatformError;

import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.hy.config.HYAdManagerHolder;
import com.yd.spi.SPI;

/**
 * @Description: 插屏
 */
@Advertiser(keyClass = InterstitialAd.class, value = 27)
@SPI(AdapterAPI.class)
public class HYInterstitialAdapter extends AdViewInterstitialAdapter implements AdMaterial {

    /**
     * Set by onAdReady; while it is null, showInterstitial does nothing and material data has no
     * source.
     */
    InterstitialAd mInterstitialAd;

    @Override
    public void handle(final Activity activity) {
        final String appId = getAdSource().app_id;
        HYAdManagerHolder.init(getContext(), appId, success -> {
            // A false or null init result ends the request here with an error event.
            if (success != Boolean.TRUE) {
                disposeError(new YdError(20412, "HY init failed"));
                return;
            }
            // The loader is a local variable, so only the ad it delivers is kept, and destroy has
            // no loader to release.
            InterstitialAdLoader loader = new InterstitialAdLoader(activity, getAdSource().tagid,
                    new InterstitialAdListener() {
                        @Override
                        public void onAdReady(InterstitialAd interstitialAd) {
                                LogcatUtil.d("YdSDK-HY-Interstitial","onAdReady");
                                if (interstitialAd != null){
                                    mInterstitialAd = interstitialAd;
                                    if (getAdSource().isC2SBidAd) {
                                        try {
                                            // An eCPM of "20" sets the price to 20; an empty or
                                            // non-integer value throws, is printed and leaves the
                                            // price unchanged.
                                            getAdSource().price = Integer.parseInt(interstitialAd.getData().getEcpm());
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    interstitialAd.setInteractionListener(() -> {
                                        LogcatUtil.d("YdSDK-HY-Interstitial","onAdClicked");
                                        onClickedEvent();
                                        // Each click also calls checkReRequest with the activity
                                        // captured when handle ran.
                                        checkReRequest(activity);
                                    });
                                    onLoadedEvent();
                                }
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {

                        }

                        @Override
                        public void onAdRenderFail(String message, int code) {
                                // Render failures carry the SDK's own code and message along with
                                // 20412.
                                onAdFailed(new YdError(20412, code, message));
                        }

                        @Override
                        public void onAdPlatformError(AdPlatformError adPlatformError) {

                        }

                        @Override
                        public void onAdExposure() {
                            LogcatUtil.d("YdSDK-HY-Interstitial","onAdShow");
                            onShowEvent();
                        }

                        @Override
                        public void onAdError() {
                                LogcatUtil.d("YdSDK-HY-Interstitial","onError");
                                // Load errors go through disposeError, unlike the onAdFailed path
                                // used for render failures.
                                disposeError(new YdError(20412,"HY onAdError"));
                        }

                        @Override
                        public void onAdClosed() {
                            LogcatUtil.d("YdSDK-HY-Interstitial","onPageDismiss");
                            onClosedEvent();
                        }


                    }
            );
            // Applied before loadAd, so the click-to-close option is already set on the loader
            // when it loads.
            loader.setClickToCloseAd(getAdSource().isAutoClose());
            loader.loadAd();
        });
    }

    @Override
    public void showInterstitial(Activity activity) {
        LogcatUtil.d("YdSDK-HY-Interstitial","showInterstitialAd activity");
        // With no ready ad this returns silently, without the failure event the full-video adapter
        // raises.
        if (mInterstitialAd != null){
            mInterstitialAd.showAd(activity);
        }
    }

    @Override
    public boolean selfCloseInterstitialAd() {
        // The same flag is given to setClickToCloseAd in handle, so both settings always agree.
        return getAdSource().isAutoClose();
    }

    @Override
    public void destroy() {
        super.destroy();
        // A cached adapter keeps its ad, so showInterstitial can still display it later.
        if (mInterstitialAd != null && !isCache()) {
            mInterstitialAd = null;
        }
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Passes the field names apiAdListener, loader and adSlot, a longer chain than the other
        // adapters pass.
        return HYAdManagerHolder.parseAdMaterialData(mInterstitialAd,"apiAdListener","loader","adSlot");
    }
}

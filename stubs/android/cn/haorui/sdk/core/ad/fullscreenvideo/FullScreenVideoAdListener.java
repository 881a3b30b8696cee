// Stand-in for HaoRui's (HY) SDK: full-screen video callbacks.
package cn.haorui.sdk.core.ad.fullscreenvideo;

import cn.haorui.sdk.core.loader.AdPlatformError;

public interface FullScreenVideoAdListener {
    void onAdReady(IFullScreenVideoAd ad);

    void onAdLoaded(IFullScreenVideoAd ad);

    void onAdRenderFail(String message, int code);

    void onAdPlatformError(AdPlatformError error);

    void onAdExposure();

    void onAdError();

    void onAdClosed();
}

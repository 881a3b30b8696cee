// Stand-in for HaoRui's (HY) SDK: interstitial callbacks.
package cn.haorui.sdk.core.ad.interstitial;

import cn.haorui.sdk.core.loader.AdPlatformError;

public interface InterstitialAdListener {
    void onAdReady(InterstitialAd ad);

    void onAdLoaded(InterstitialAd ad);

    void onAdRenderFail(String message, int code);

    void onAdPlatformError(AdPlatformError error);

    void onAdExposure();

    void onAdError();

    void onAdClosed();
}

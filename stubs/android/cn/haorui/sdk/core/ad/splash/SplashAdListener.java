// Stand-in for HaoRui's (HY) SDK: splash callbacks.
package cn.haorui.sdk.core.ad.splash;

import cn.haorui.sdk.core.loader.AdPlatformError;

public interface SplashAdListener {
    void onAdReady(ISplashAd ad);

    void onAdLoaded(ISplashAd ad);

    void onAdRenderFail(String message, int code);

    void onAdPresent(ISplashAd ad);

    void onAdTick(long millisLeft);

    void onAdTimeOver(ISplashAd ad);

    void onAdExposure();

    void onAdSkip(ISplashAd ad);

    void onAdError();

    void onAdClosed();

    void onAdPlatformError(AdPlatformError error);
}

// Stand-in for HaoRui's (HY) SDK: banner callbacks.
package cn.haorui.sdk.core.ad.banner;

import cn.haorui.sdk.core.loader.AdPlatformError;

public interface BannerAdListener {
    void onAdReady(IBannerAd ad);

    void onAdLoaded(IBannerAd ad);

    void onAdRenderFail(String message, int code);

    void onAdExposure();

    void onAdError();

    void onAdClosed();

    void onAdPlatformError(AdPlatformError error);
}

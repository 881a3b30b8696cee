// Stand-in for Octopus's (ZY) SDK: banner load callbacks.
package com.octopus.ad;

public interface BannerAdListener {
    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(int errorCode);
}

// Stand-in for Octopus's (ZY) SDK: banner ad, loaded as a NativeAdResponse whose view is the placeholder.
package com.octopus.ad;

import android.app.Activity;

public class BannerAd extends BaseAd {
    private final BannerAdListener listener;

    public BannerAd(Activity activity, String unitId, BannerAdListener listener) {
        super(activity, unitId, "banner");
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public boolean isValid() {
        return isLoaded();
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded(new NativeAdResponse(context, "banner", getPrice()));
    }

    @Override
    void onFailed(int code) {
        listener.onAdFailed(code);
    }
}

// Stand-in for Octopus's (ZY) SDK: native ad, loaded as a NativeAdResponse.
package com.octopus.ad;

import android.app.Activity;

public class NativeAd extends BaseAd {
    private final NativeAdListener listener;

    public NativeAd(Activity activity, String unitId, NativeAdListener listener) {
        super(activity, unitId, "native");
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    void onLoaded() {
        // Priced from the unit id, not a network bid.
        listener.onAdLoaded(new NativeAdResponse(context, "native", getPrice()));
    }

    @Override
    void onFailed(int code) {
        listener.onAdFailed(code);
    }
}

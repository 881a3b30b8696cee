// Stand-in for the FL ADX SDK: interstitial, shown as a placeholder over the activity's content.
package com.fl.saas.adx.api;

import android.app.Activity;

import com.fl.saas.adx.base.exception.FLError;
import com.fl.saas.adx.base.interfaces.AdViewInterstitialListener;

public class FLInterstitial extends BaseAd {
    private final AdViewInterstitialListener listener;

    private FLInterstitial(Builder builder) {
        super(builder.activity, builder.key, "interstitial");
        listener = builder.listener;
    }

    public void requestInterstitial() {
        request();
    }

    public void show(Activity activity) {
        view = Placeholder.view(activity, "interstitial", "Close", () -> listener.onAdClick(""), () -> {
            if (close()) {
                listener.onAdClosed();
            }
        });
        Placeholder.showFullScreen(activity, view);
        listener.onAdDisplay();
    }

    @Override
    void onLoaded() {
        listener.onAdReady();
    }

    @Override
    void onFailed(FLError error) {
        listener.onAdFailed(error);
    }

    /** The link id is accepted without effect on the placeholder. */
    public static class Builder {
        private final Activity activity;
        private String key;
        private AdViewInterstitialListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setLinkId(String linkId) {
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public FLInterstitial build() {
            return new FLInterstitial(this);
        }
    }
}

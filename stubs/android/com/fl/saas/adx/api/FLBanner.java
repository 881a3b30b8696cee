// Stand-in for the FL ADX SDK: banner; the received view is the placeholder ("Close" closes it).
package com.fl.saas.adx.api;

import android.app.Activity;

import com.fl.saas.adx.base.exception.FLError;
import com.fl.saas.adx.base.interfaces.AdViewBannerListener;

public class FLBanner extends BaseAd {
    private final AdViewBannerListener listener;

    private FLBanner(Builder builder) {
        super(builder.activity, builder.key, "banner");
        listener = builder.listener;
    }

    public void requestBanner() {
        request();
    }

    @Override
    void onLoaded() {
        view = Placeholder.view(activity, "banner", "Close", () -> listener.onAdClick(""), () -> {
            if (close()) {
                listener.onClosed();
            }
        });
        Placeholder.whenShown(view, listener::onAdExposure);
        listener.onReceived(view);
    }

    @Override
    void onFailed(FLError error) {
        listener.onAdFailed(error);
    }

    /** The size settings and link id are accepted without effect on the placeholder. */
    public static class Builder {
        private final Activity activity;
        private String key;
        private AdViewBannerListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setExpressWidth(int widthDp) {
            return this;
        }

        public Builder setExpressHeight(int heightDp) {
            return this;
        }

        public Builder setLinkId(String linkId) {
            return this;
        }

        public Builder setBannerListener(AdViewBannerListener listener) {
            this.listener = listener;
            return this;
        }

        public FLBanner build() {
            return new FLBanner(this);
        }
    }
}

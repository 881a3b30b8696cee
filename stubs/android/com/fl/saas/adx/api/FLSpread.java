// Stand-in for the FL ADX SDK: splash over the builder's activity; closes on Skip or after PLAY_MS.
package com.fl.saas.adx.api;

import android.app.Activity;

import com.fl.saas.adx.base.exception.FLError;
import com.fl.saas.adx.base.interfaces.AdViewSpreadListener;
import com.fl.saas.adx.base.interfaces.SpreadLoadListener;

public class FLSpread extends BaseAd {
    private final SpreadLoadListener loadListener;
    private final AdViewSpreadListener listener;

    private FLSpread(Builder builder) {
        super(builder.activity, builder.key, "splash");
        loadListener = builder.loadListener;
        listener = builder.listener;
    }

    public void requestSpread() {
        request();
    }

    @Override
    void onLoaded() {
        loadListener.onADLoaded(new SpreadLoadListener.SpreadAd() {
            @Override
            public int getEcpm() {
                return getECPM();
            }

            @Override
            public void show() {
                view = Placeholder.view(activity, "splash", "Skip", () -> listener.onAdClick(""), FLSpread.this::finish);
                Placeholder.showFullScreen(activity, view);
                listener.onAdDisplay();
                Placeholder.post(FLSpread.this::finish, Placeholder.PLAY_MS);
            }
        });
    }

    private void finish() {
        if (close()) {
            listener.onAdClose();
        }
    }

    @Override
    void onFailed(FLError error) {
        listener.onAdFailed(error);
    }

    /** The link id is accepted without effect on the placeholder. */
    public static class Builder {
        private final Activity activity;
        private String key;
        private SpreadLoadListener loadListener;
        private AdViewSpreadListener listener;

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

        public Builder setSpreadLoadListener(SpreadLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        public FLSpread build() {
            return new FLSpread(this);
        }
    }
}

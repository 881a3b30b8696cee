// Stand-in for the FL ADX SDK: rewarded video (plays, rewards and closes after Placeholder.PLAY_MS).
package com.fl.saas.adx.api;

import android.app.Activity;

import com.fl.saas.adx.base.exception.FLError;
import com.fl.saas.adx.base.interfaces.AdViewVideoListener;

public class FLVideo extends BaseAd {
    private final AdViewVideoListener listener;

    private FLVideo(Builder builder) {
        super(builder.activity, builder.key, "rewarded video");
        listener = builder.listener;
    }

    public void requestRewardVideo() {
        request();
    }

    public void show() {
        view = Placeholder.view(activity, "rewarded video", null, () -> listener.onAdClick(""), null);
        Placeholder.showFullScreen(activity, view);
        listener.onAdShow();
        // No video plays here: after PLAY_MS the ad closes and completion, a reward of 1 and the
        // close are reported, rather than as a real video plays and is closed.
        Placeholder.post(() -> {
            if (close()) {
                listener.onVideoCompleted();
                listener.onVideoReward(1);
                listener.onAdClose();
            }
        }, Placeholder.PLAY_MS);
    }

    @Override
    void onLoaded() {
        listener.onVideoPrepared();
    }

    @Override
    void onFailed(FLError error) {
        listener.onAdFailed(error);
    }

    /** The link id is accepted without effect on the placeholder. */
    public static class Builder {
        private final Activity activity;
        private String key;
        private AdViewVideoListener listener;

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

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public FLVideo build() {
            return new FLVideo(this);
        }
    }
}

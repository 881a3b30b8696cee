/*
 * Builds a rewarded-video request whose builder carries the key, the listener, a user id and
 * custom data, and gives AdRequest the format "video" and the video adapter class. Each created
 * adapter receives the whole builder. When a loaded winner is delivered, the listener hears
 * onVideoPrepared. show() then plays that winner once, or reports a failure when nothing is ready.
 */
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.adapter.AdRequest;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.base.interfaces.AdValid;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;

/** A rewarded video for a position: requestRewardVideo(), onVideoPrepared, then show(). */
public class YdVideo extends AdRequest {
    private final Builder builder;
    /**
     * Set by the first successful show and never cleared in this class, so a second show() reports
     * failure.
     */
    private boolean shown;

    private YdVideo(Builder builder) {
        super(builder.context, builder.key, "video", AdViewVideoAdapter.class);
        this.builder = builder;
    }

    public void requestRewardVideo() {
        request();
    }

    public boolean isReady() {
        // Ready means there is a winner not yet shown, and, if it implements AdValid, it still
        // reports valid; an ad reporting invalid fails instead of showing.
        return winner != null && !shown && (!(winner instanceof AdValid) || ((AdValid) winner).isValid());
    }

    public void show() {
        if (!isReady()) {
            // The failure takes the same path as load errors, so the listener's onAdFailed
            // receives code 20407.
            deliverFailed(YdError.create(20407, "no rewarded video ready to show"));
            return;
        }
        // Marked before showing, so a show() re-entered during showRewardVideo is refused.
        shown = true;
        ((AdViewVideoAdapter) winner).showRewardVideo();
    }

    /**
     * Passes the whole builder, user id and custom data included, to each created adapter.
     */
    @Override
    protected void onAdapterCreated(AdViewAdapter adapter) {
        ((AdViewVideoAdapter) adapter).setBuilder(builder);
    }

    @Override
    protected void deliverLoaded(AdViewAdapter winner) {
        if (builder.listener != null) {
            builder.listener.onVideoPrepared();
        }
    }

    @Override
    protected void deliverFailed(YdError error) {
        if (builder.listener != null) {
            builder.listener.onAdFailed(error);
        }
    }

    @Override
    protected void deliverEvent(int event) {
        AdViewVideoListener listener = builder.listener;
        if (listener == null) {
            return;
        }
        if (event == SHOW) {
            listener.onAdShow();
        } else if (event == CLICK) {
            listener.onAdClick("");
        } else if (event == CLOSE) {
            listener.onAdClose();
        } else if (event == REWARD) {
            // The reward is always reported with the amount 1.
            listener.onVideoReward(1);
        } else if (event == COMPLETE) {
            listener.onVideoCompleted();
        }
    }

    /**
     * userId and customData are fields inherited from InnerVideoBuilder; the key and the listener
     * are kept here.
     */
    public static class Builder extends InnerVideoBuilder {
        private final Context context;
        private String key;
        private AdViewVideoListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(this);
        }
    }
}

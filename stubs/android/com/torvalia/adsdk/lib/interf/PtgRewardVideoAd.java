// Stand-in for the FW (PtgAdSdk) ad SDK: rewarded video (plays, rewards, closes after PLAY_MS).
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;
import android.os.Bundle;

import com.torvalia.adsdk.lib.Placeholder;
import com.torvalia.adsdk.lib.model.AdError;

public class PtgRewardVideoAd extends BaseAd {
    private RewardAdInteractionListener listener;

    /** Made by PtgAdSdk's rewarded video load. */
    public PtgRewardVideoAd(int ecpm) {
        super("rewarded video", ecpm);
    }

    public interface RewardAdInteractionListener {
        void onSkippedVideo();

        void onAdClose();

        void onAdShow();

        void onAdVideoBarClick();

        void onRenderError(AdError error);

        void onVideoStart();

        void onVideoComplete();

        void onVideoPause();

        void onVideoResume();

        void onVideoError(int code, String message);

        void onVideoProgressUpdate(long current, long duration);

        void onRewardVerify(boolean verified, Bundle extra);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        view = Placeholder.view(activity, format, null, () -> listener.onAdVideoBarClick(), null);
        Placeholder.showFullScreen(activity, view);
        listener.onAdShow();
        listener.onVideoStart();
        Placeholder.post(() -> {
            if (close()) {
                listener.onVideoComplete();
                listener.onRewardVerify(true, new Bundle());
                listener.onAdClose();
            }
        }, Placeholder.PLAY_MS);
    }
}

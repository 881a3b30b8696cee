// Stand-in for Baidu's (BD) ad SDK: full-screen video (plays and closes after Placeholder.PLAY_MS).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class FullScreenVideoAd extends BaseAd {
    private final FullScreenVideoAdListener listener;

    /** The last flag (callers pass false) has no effect on the placeholder. */
    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean option) {
        super(context, adPlaceId, "full-screen video");
        this.listener = listener;
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playSeconds);

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void playCompletion();

        void onVideoDownloadFailed();

        void onAdSkip(float playSeconds);

        void onAdLoaded();
    }

    public void show() {
        if (!(context instanceof Activity)) {
            listener.onAdFailed("no activity to show the ad in");
            return;
        }
        // The close label and close action are both null, so this stub never calls onAdSkip and
        // the video ends only on the timer below. The listener's onAdSkip shows that the real ad
        // can also be skipped.
        view = Placeholder.view(context, format, null, listener::onAdClick, null);
        Placeholder.showFullScreen((Activity) context, view);
        listener.onAdShow();
        Placeholder.post(() -> {
            if (close()) {
                listener.playCompletion();
                listener.onAdClose(Placeholder.PLAY_MS / 1000f);
            }
        }, Placeholder.PLAY_MS);
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    @Override
    void onFailed(int code, String message) {
        listener.onAdFailed(message);
    }
}

// Stand-in for Kuaishou's (KS) SDK: full-screen video (plays and closes after Placeholder.PLAY_MS).
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends BaseAd {
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd() {
        super("full-screen video");
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onSkippedVideo();

        void onVideoPlayStart();
    }

    /** The win notice of bidding. */
    public void setBidEcpm(int ecpm) {
        Placeholder.record(format + " win ecpm=" + ecpm);
    }

    /**
     * This stub always returns true, unlike the real SDK, where an ad that has expired reports
     * false.
     */
    public boolean isAdEnable() {
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        view = Placeholder.view(activity, format, null, () -> listener.onAdClicked(), null);
        Placeholder.showFullScreen(activity, view);
        listener.onVideoPlayStart();
        Placeholder.post(() -> {
            if (close()) {
                listener.onVideoPlayEnd();
                listener.onPageDismiss();
            }
        }, Placeholder.PLAY_MS);
    }
}

// Stand-in for Kuaishou's (KS) SDK: interstitial, shown as a placeholder over the activity.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends BaseAd {
    private AdInteractionListener listener;

    KsInterstitialAd() {
        super("interstitial");
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    /** The win notice of bidding. */
    public void setBidEcpm(int ecpm, int highestLossEcpm) {
        Placeholder.record(format + " win ecpm=" + ecpm + " highestLossEcpm=" + highestLossEcpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored here, while the real SDK applies it, for example its sound
     * setting.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        view = Placeholder.view(activity, format, "Close", () -> listener.onAdClicked(), () -> {
            if (close()) {
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
        Placeholder.showFullScreen(activity, view);
        listener.onAdShow();
    }
}

// Stand-in for Kuaishou's (KS) SDK: splash view; once on screen it ends on Skip or after PLAY_MS.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd extends BaseAd {
    KsSplashScreenAd() {
        super("splash");
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    /** The win notice of bidding. */
    public void setBidEcpm(int ecpm, int highestLossEcpm) {
        Placeholder.record(format + " win ecpm=" + ecpm + " highestLossEcpm=" + highestLossEcpm);
    }

    /**
     * This stub never calls onAdShowError or the download tips dialog callbacks, which the real
     * SDK can send.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        view = Placeholder.view(context, format, "Skip", listener::onAdClicked, () -> {
            if (close()) {
                listener.onSkippedAd();
            }
        });
        Placeholder.whenShown(view, () -> {
            listener.onAdShowStart();
            Placeholder.post(() -> {
                if (close()) {
                    listener.onAdShowEnd();
                }
            }, Placeholder.PLAY_MS);
        });
        return view;
    }
}

// Stand-in for the FW (PtgAdSdk) ad SDK: interstitial, shown as a placeholder over the activity.
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;

import com.torvalia.adsdk.lib.Placeholder;
import com.torvalia.adsdk.lib.model.AdError;

public class PtgInteractionAd extends BaseAd {
    private AdInteractionListener listener;

    /** Made by PtgAdSdk's interstitial load. */
    public PtgInteractionAd(int ecpm) {
        super("interstitial", ecpm);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();

        void onRenderError(AdError error);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        view = Placeholder.view(activity, format, "Close", () -> listener.onAdClicked(), this::closureInterstitialAd);
        Placeholder.showFullScreen(activity, view);
        listener.onAdShow();
    }

    public void closureInterstitialAd() {
        if (close()) {
            listener.onAdDismiss();
        }
    }
}

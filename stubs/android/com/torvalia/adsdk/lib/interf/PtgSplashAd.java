// Stand-in for the FW (PtgAdSdk) ad SDK: splash; once shown it ends on Skip or after PLAY_MS.
package com.torvalia.adsdk.lib.interf;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.Placeholder;
import com.torvalia.adsdk.lib.model.AdError;

public class PtgSplashAd extends BaseAd {
    private AdInteractionListener listener;

    /** Made by PtgAdSdk's splash load. */
    public PtgSplashAd(int ecpm) {
        super("splash", ecpm);
    }

    public interface AdInteractionListener {
        void onRenderSuccess();

        void onDismiss(int reason);

        void onAdShow();

        void onAdTimeOver();

        void onRenderError(AdError error);

        void onAdSkip();

        void onAdClicked();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        view = Placeholder.view(container.getContext(), format, "Skip", () -> listener.onAdClicked(), () -> {
            if (close()) {
                listener.onAdSkip();
            }
        });
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        listener.onRenderSuccess();
        listener.onAdShow();
        Placeholder.post(() -> {
            if (close()) {
                listener.onAdTimeOver();
            }
        }, Placeholder.PLAY_MS);
    }
}

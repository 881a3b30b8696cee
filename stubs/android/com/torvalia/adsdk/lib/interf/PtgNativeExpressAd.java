// Stand-in for the FW (PtgAdSdk) ad SDK: express banner; render() hands over the placeholder view.
package com.torvalia.adsdk.lib.interf;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.Placeholder;
import com.torvalia.adsdk.lib.model.AdError;

public class PtgNativeExpressAd extends BaseAd {
    private final Context context;
    private AdInteractionListener listener;

    /** Made by PtgAdSdk's banner load. */
    public PtgNativeExpressAd(Context context, int ecpm) {
        super("banner", ecpm);
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked();

        void onAdShow();

        void onRenderFail(AdError error);

        void onRenderSuccess(View view);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        view = Placeholder.view(context, format, "Close", () -> listener.onAdClicked(), () -> {
            if (close()) {
                listener.onAdDismiss();
            }
        });
        Placeholder.whenShown(view, () -> listener.onAdShow());
        View rendered = view;
        Placeholder.post(() -> listener.onRenderSuccess(rendered), 0);
    }
}

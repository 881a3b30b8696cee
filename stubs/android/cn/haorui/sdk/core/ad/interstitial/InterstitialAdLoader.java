// Stand-in for HaoRui's (HY) SDK: interstitial loader; closes on Close, or on a click if click-to-close.
package cn.haorui.sdk.core.ad.interstitial;

import android.app.Activity;
import android.view.View;

import cn.haorui.sdk.core.Placeholder;

public class InterstitialAdLoader {
    private final String posId;
    private final InterstitialAdListener listener;
    private boolean clickToClose;

    public InterstitialAdLoader(Activity activity, String posId, InterstitialAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setClickToCloseAd(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (Placeholder.fails(posId)) {
                listener.onAdError();
            } else {
                listener.onAdReady(new Interstitial());
            }
        }, 0);
    }

    private class Interstitial extends Placeholder.Ad implements InterstitialAd {
        private View view;

        Interstitial() {
            super(posId, "interstitial");
        }

        @Override
        public void showAd(Activity activity) {
            view = Placeholder.view(activity, "interstitial", "Close", () -> {
                click();
                if (clickToClose) {
                    finish();
                }
            }, this::finish);
            Placeholder.showFullScreen(activity, view);
            listener.onAdExposure();
        }

        private void finish() {
            if (close(view)) {
                listener.onAdClosed();
            }
        }
    }
}

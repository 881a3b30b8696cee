// Stand-in for Octopus's (ZY) SDK: interstitial ad, shown as a placeholder over the activity's content.
package com.octopus.ad;

import android.app.Activity;

public class InterstitialAd extends BaseAd {
    private final InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String unitId, InterstitialAdListener listener) {
        super(activity, unitId, "interstitial");
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void show(Activity activity) {
        if (!isLoaded()) {
            return;
        }
        // A placeholder block stands in for the network's creative, and its Close control and taps
        // give the close and click.
        view = Placeholder.view(activity, "interstitial", "Close", listener::onAdClicked, () -> {
            if (close()) {
                listener.onAdClosed();
            }
        });
        Placeholder.showFullScreen(activity, view);
        listener.onAdShown();
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded();
        listener.onAdCacheLoaded(true);
    }

    @Override
    void onFailed(int code) {
        listener.onAdFailedToLoad(code);
    }
}

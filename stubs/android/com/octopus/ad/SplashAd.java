// Stand-in for Octopus's (ZY) SDK: splash ad; loads on loadAd(), closes on Skip or after PLAY_MS.
package com.octopus.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SplashAd extends BaseAd {
    private final SplashAdListener listener;

    public SplashAd(Context context, String unitId, SplashAdListener listener) {
        super(context, unitId, "splash");
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void showAd(ViewGroup container) {
        if (!isLoaded()) {
            return;
        }
        view = Placeholder.view(container.getContext(), "splash", "Skip", listener::onAdClicked, this::finish);
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        listener.onAdShown();
        // Ends on Skip or after PLAY_MS, and the listener's onAdTick countdown is never called
        // here.
        Placeholder.post(this::finish, Placeholder.PLAY_MS);
    }

    private void finish() {
        if (close()) {
            listener.onAdClosed();
        }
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

// Stand-in for HaoRui's (HY) SDK: splash loader; a shown splash closes on Skip or after PLAY_MS.
package cn.haorui.sdk.core.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.haorui.sdk.core.Placeholder;

public class SplashAdLoader {
    private final String posId;
    private final SplashAdListener listener;

    /** loadAdOnly shows nothing, so the container (callers pass null) and the timeout go unused. */
    public SplashAdLoader(Activity activity, ViewGroup container, String posId, SplashAdListener listener, int timeoutMs) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAdOnly() {
        Placeholder.post(() -> {
            // Whether a load fails rests only on the position id, through Placeholder.fails; the
            // real loader asks the ad network and can fail for other reasons.
            if (Placeholder.fails(posId)) {
                listener.onAdError();
            } else {
                listener.onAdReady(new Splash());
            }
        }, 0);
    }

    private class Splash extends Placeholder.Ad implements ISplashAd {
        private View view;

        Splash() {
            super(posId, "splash");
        }

        @Override
        public void showAd(ViewGroup container) {
            view = Placeholder.view(container.getContext(), "splash", "Skip", this::click, () -> {
                if (close(view)) {
                    listener.onAdSkip(this);
                    listener.onAdClosed();
                }
            });
            container.addView(view, new FrameLayout.LayoutParams(-1, -1));
            listener.onAdPresent(this);
            listener.onAdExposure();
            Placeholder.post(() -> {
                if (close(view)) {
                    listener.onAdTimeOver(this);
                    listener.onAdClosed();
                }
            }, Placeholder.PLAY_MS);
        }
    }
}

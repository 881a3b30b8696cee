// Stand-in for HaoRui's (HY) SDK: banner loader; the banner shows the placeholder in the given container.
package cn.haorui.sdk.core.ad.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.haorui.sdk.core.Placeholder;

public class BannerAdLoader {
    private final String posId;
    private final BannerAdListener listener;
    private View view;
    private boolean destroyed;

    public BannerAdLoader(Activity activity, String posId, BannerAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (destroyed) {
                return;
            }
            if (Placeholder.fails(posId)) {
                listener.onAdError();
            } else {
                listener.onAdReady(new Banner());
            }
        }, 0);
    }

    public void destroy() {
        destroyed = true;
        Placeholder.remove(view);
    }

    private class Banner extends Placeholder.Ad implements IBannerAd {
        Banner() {
            super(posId, "banner");
        }

        @Override
        public void showAd(ViewGroup container) {
            view = Placeholder.view(container.getContext(), "banner", "Close", this::click, () -> {
                if (close(view)) {
                    listener.onAdClosed();
                }
            });
            container.addView(view);
            Placeholder.whenShown(view, listener::onAdExposure);
        }
    }
}

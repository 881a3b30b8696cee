// Stand-in for HaoRui's (HY) SDK: full-screen video loader; the video closes after Placeholder.PLAY_MS.
package cn.haorui.sdk.core.ad.fullscreenvideo;

import android.app.Activity;
import android.view.View;

import cn.haorui.sdk.core.Placeholder;

public class FullScreenVideoAdLoader {
    private final Activity activity;
    private final String posId;
    private final FullScreenVideoAdListener listener;
    private View view;
    private boolean destroyed;

    public FullScreenVideoAdLoader(Activity activity, String posId, FullScreenVideoAdListener listener) {
        this.activity = activity;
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
                listener.onAdReady(new Video());
            }
        }, 0);
    }

    public void destroy() {
        destroyed = true;
        Placeholder.remove(view);
    }

    private class Video extends Placeholder.Ad implements IFullScreenVideoAd {
        Video() {
            super(posId, "full-screen video");
        }

        @Override
        public void showAd() {
            view = Placeholder.view(activity, "full-screen video", null, this::click, null);
            Placeholder.showFullScreen(activity, view);
            listener.onAdExposure();
            Placeholder.post(() -> {
                if (close(view)) {
                    listener.onAdClosed();
                }
            }, Placeholder.PLAY_MS);
        }
    }
}

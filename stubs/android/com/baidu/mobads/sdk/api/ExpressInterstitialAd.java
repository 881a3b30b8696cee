// Stand-in for Baidu's (BD) ad SDK: express interstitial, shown as a placeholder over the activity.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends BaseAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(context, adPlaceId, "interstitial");
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        view = Placeholder.view(activity, format, "Close", listener::onAdClick, () -> {
            if (close()) {
                listener.onAdClose();
            }
        });
        Placeholder.showFullScreen(activity, view);
        listener.onADExposed();
    }

    public void destroy() {
        close();
    }

    @Override
    void onLoaded() {
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    @Override
    void onFailed(int code, String message) {
        listener.onNoAd(code, message);
    }
}

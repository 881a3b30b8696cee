// Stand-in for the FL ADX SDK: what its ad objects share (load outcome, price, bidding notices).
package com.fl.saas.adx.api;

import android.app.Activity;
import android.view.View;

import com.fl.saas.adx.base.exception.FLError;

abstract class BaseAd {
    final Activity activity;
    final String key;
    private final String format;
    private boolean destroyed;
    private boolean closed;
    View view;

    BaseAd(Activity activity, String key, String format) {
        this.activity = activity;
        this.key = key;
        this.format = format;
    }

    abstract void onLoaded();

    abstract void onFailed(FLError error);

    void request() {
        Placeholder.post(() -> {
            if (destroyed) {
                return;
            }
            if (Placeholder.fails(key)) {
                onFailed(new FLError(Placeholder.NO_AD, "no ad for key '" + key + "'"));
            } else {
                onLoaded();
            }
        }, 0);
    }

    public int getECPM() {
        return Placeholder.price(key);
    }

    public void biddingResultUpload(boolean isWin, int ecpm, int losePrice) {
        Placeholder.record(format + (isWin ? " win" : " loss") + " ecpm=" + ecpm + " losePrice=" + losePrice);
    }

    public void destroy() {
        destroyed = true;
        Placeholder.remove(view);
    }

    /** Takes the shown ad off the screen; true the first time only, so a close is reported once. */
    boolean close() {
        if (closed || destroyed) {
            return false;
        }
        closed = true;
        Placeholder.remove(view);
        return true;
    }
}

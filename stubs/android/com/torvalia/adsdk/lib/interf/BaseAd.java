// Stand-in for the FW (PtgAdSdk) ad SDK: what its ad objects share (price, bidding notices, one close).
package com.torvalia.adsdk.lib.interf;

import android.view.View;

import com.torvalia.adsdk.lib.Placeholder;
import com.torvalia.adsdk.lib.model.AdBidLossReason;

abstract class BaseAd {
    final String format;
    private final int ecpm;
    private boolean closed;
    View view;

    BaseAd(String format, int ecpm) {
        this.format = format;
        this.ecpm = ecpm;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void notifyBidWin(int price, int secondPrice) {
        Placeholder.record(format + " win price=" + price + " secondPrice=" + secondPrice);
    }

    public void notifyBidLoss(AdBidLossReason reason) {
        Placeholder.record(format + " loss " + reason);
    }

    public void destroy() {
        closed = true;
        Placeholder.remove(view);
    }

    /** Takes the shown ad off the screen; true the first time only, so a close is reported once. */
    boolean close() {
        if (closed) {
            return false;
        }
        closed = true;
        Placeholder.remove(view);
        return true;
    }
}

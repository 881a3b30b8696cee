// Stand-in for Octopus's (ZY) SDK: what its ad objects share (load outcome, price, bidding notices).
package com.octopus.ad;

import android.content.Context;
import android.view.View;

abstract class BaseAd {
    final Context context;
    final String unitId;
    private final String format;
    private boolean loaded;
    private boolean destroyed;
    private boolean closed;
    View view;

    BaseAd(Context context, String unitId, String format) {
        this.context = context;
        this.unitId = unitId;
        this.format = format;
    }

    abstract void onLoaded();

    abstract void onFailed(int code);

    void load() {
        Placeholder.post(() -> {
            if (destroyed) {
                return;
            }
            if (Placeholder.fails(unitId)) {
                onFailed(Placeholder.NO_AD);
            } else {
                loaded = true;
                onLoaded();
            }
        }, 0);
    }

    /** The placeholder has no landing page, so there is nothing to open. */
    public void openAdInNativeBrowser(boolean inNativeBrowser) {
    }

    public int getPrice() {
        return Placeholder.price(unitId);
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        Placeholder.remove(view);
    }

    public void sendWinNotice(int price) {
        Placeholder.record(format + " win price=" + price);
    }

    public void sendLossNotice(int price, String lossCode, String winner) {
        Placeholder.record(format + " loss price=" + price + " code=" + lossCode + " winner=" + winner);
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

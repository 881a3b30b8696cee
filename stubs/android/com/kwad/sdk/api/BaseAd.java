// Stand-in for Kuaishou's (KS) SDK: what its ad objects share (price, bidding notices, one close).
package com.kwad.sdk.api;

import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

abstract class BaseAd {
    final String format;
    private boolean closed;
    View view;

    BaseAd(String format) {
        this.format = format;
    }

    public int getECPM() {
        return Placeholder.BASE_PRICE;
    }

    /** The loss notice of bidding. */
    public void reportAdExposureFailed(int lossCode, AdExposureFailedReason reason) {
        Placeholder.record(format + " loss code=" + lossCode + " winEcpm=" + reason.winEcpm
                + " adnType=" + reason.adnType + " adnName=" + reason.adnName);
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

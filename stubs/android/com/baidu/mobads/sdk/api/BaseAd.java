// Stand-in for Baidu's (BD) ad SDK: what its ad objects share (load outcome, price, bidding notices).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

abstract class BaseAd {
    final Context context;
    final String adPlaceId;
    final String format;
    private boolean ready;
    private boolean closed;
    View view;

    BaseAd(Context context, String adPlaceId, String format) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.format = format;
    }

    abstract void onLoaded();

    abstract void onFailed(int code, String message);

    public void load() {
        request(adPlaceId);
    }

    /** SDK bidding: loads the ad that the server's bid token names. */
    public void loadBiddingAd(String token) {
        request(token);
    }

    private void request(String id) {
        Placeholder.post(() -> {
            if (Placeholder.fails(id)) {
                onFailed(Placeholder.NO_AD, "no ad for '" + id + "'");
            } else {
                ready = true;
                onLoaded();
            }
        }, 0);
    }

    public String getBiddingToken() {
        return "bd-token:" + adPlaceId;
    }

    public String getECPMLevel() {
        return String.valueOf(Placeholder.price(adPlaceId));
    }

    public boolean isReady() {
        return ready && !closed;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        Placeholder.record(format + " win " + info);
        listener.onBiddingResult(true, "win noted", new HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        Placeholder.record(format + " loss " + info);
        listener.onBiddingResult(true, "loss noted", new HashMap<>());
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

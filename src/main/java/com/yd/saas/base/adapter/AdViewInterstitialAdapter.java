package com.yd.saas.base.adapter;

import android.app.Activity;

/** Interstitial: after a click it may be requested again (re_request of the source) or close itself. */
public abstract class AdViewInterstitialAdapter extends AdViewAdapter {
    public abstract void showInterstitial(Activity activity);

    /** Closes the shown interstitial; false when the network cannot. */
    public boolean selfCloseInterstitialAd() {
        return false;
    }

    protected boolean isFullScreenInterstitial() {
        return getAdSource().full_screen;
    }

    protected void checkReRequest(Activity activity) {
        if (changeReRequestCount()) {
            closeTopCountDownView();
            reRequest();
        } else if (getAdSource().isAutoClose()) {
            closeTopCountDownView();
            selfCloseInterstitialAd();
        }
    }

    /** Uses up one re-request; false when none is left. */
    protected boolean changeReRequestCount() {
        if (getAdSource().re_request <= 0) {
            return false;
        }
        getAdSource().re_request--;
        return true;
    }

    /** This core shows no count-down over an interstitial, so there is none to close. */
    protected void closeTopCountDownView() {
    }

    protected void reRequest() {
        getActivityValid().ifPresent(this::handle);
    }
}

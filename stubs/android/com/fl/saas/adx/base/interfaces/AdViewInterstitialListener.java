// Stand-in for the FL ADX SDK: interstitial callbacks.
package com.fl.saas.adx.base.interfaces;

import com.fl.saas.adx.base.exception.FLError;

public interface AdViewInterstitialListener {
    void onAdReady();

    void onAdDisplay();

    void onAdClosed();

    void onAdClick(String dragDirection);

    void onAdFailed(FLError error);
}

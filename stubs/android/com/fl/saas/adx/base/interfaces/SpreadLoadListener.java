// Stand-in for the FL ADX SDK: splash load callback.
package com.fl.saas.adx.base.interfaces;

public interface SpreadLoadListener {
    void onADLoaded(SpreadAd ad);

    interface SpreadAd {
        int getEcpm();

        void show();
    }
}

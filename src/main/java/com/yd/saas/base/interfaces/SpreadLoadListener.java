/*
 * Receives a loaded splash ad that shows itself into a given container.
 */
package com.yd.saas.base.interfaces;

import android.view.ViewGroup;

public interface SpreadLoadListener {
    void onADLoaded(SpreadAd ad);

    interface SpreadAd {
        void show(ViewGroup container);
    }
}

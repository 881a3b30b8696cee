// Stand-in for the FL ADX SDK: banner callbacks.
package com.fl.saas.adx.base.interfaces;

import android.view.View;

import com.fl.saas.adx.base.exception.FLError;

public interface AdViewBannerListener {
    void onReceived(View view);

    void onAdExposure();

    void onAdClick(String dragDirection);

    void onClosed();

    void onAdFailed(FLError error);
}

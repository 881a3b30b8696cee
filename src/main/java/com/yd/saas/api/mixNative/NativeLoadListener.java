package com.yd.saas.api.mixNative;

import com.yd.saas.base.innterNative.BaseNativeAd;
import com.yd.saas.config.exception.YdError;

/** Receives the native ads a network loaded, or why it loaded none. */
public interface NativeLoadListener {
    void onAdLoaded(BaseNativeAd<?> ad);

    void onAdFailed(YdError error);
}

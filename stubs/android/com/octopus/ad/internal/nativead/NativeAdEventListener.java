// Stand-in for Octopus's (ZY) SDK: events of a shown banner/native ad.
package com.octopus.ad.internal.nativead;

public interface NativeAdEventListener {
    void onAdClick();

    void onADExposed();

    void onAdRenderFailed(int errorCode);

    void onAdClose();
}

// Stand-in for HaoRui's (HY) SDK: a loaded splash.
package cn.haorui.sdk.core.ad.splash;

import android.view.ViewGroup;

import cn.haorui.sdk.adsail_ad.nativ.NativeAdSlot;
import cn.haorui.sdk.core.ad.InteractionListener;

public interface ISplashAd {
    NativeAdSlot getData();

    void setInteractionListener(InteractionListener listener);

    void showAd(ViewGroup container);
}

// Stand-in for HaoRui's (HY) SDK: a loaded interstitial.
package cn.haorui.sdk.core.ad.interstitial;

import android.app.Activity;

import cn.haorui.sdk.adsail_ad.nativ.NativeAdSlot;
import cn.haorui.sdk.core.ad.InteractionListener;

public interface InterstitialAd {
    NativeAdSlot getData();

    void setInteractionListener(InteractionListener listener);

    void showAd(Activity activity);
}

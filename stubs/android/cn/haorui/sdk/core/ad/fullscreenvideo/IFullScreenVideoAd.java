// Stand-in for HaoRui's (HY) SDK: a loaded full-screen video.
package cn.haorui.sdk.core.ad.fullscreenvideo;

import cn.haorui.sdk.adsail_ad.nativ.NativeAdSlot;
import cn.haorui.sdk.core.ad.InteractionListener;

public interface IFullScreenVideoAd {
    NativeAdSlot getData();

    void setInteractionListener(InteractionListener listener);

    void showAd();
}

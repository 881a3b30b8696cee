// Stand-in for HaoRui's (HY) SDK: a loaded banner.
package cn.haorui.sdk.core.ad.banner;

import android.view.ViewGroup;

import cn.haorui.sdk.adsail_ad.nativ.NativeAdSlot;
import cn.haorui.sdk.core.ad.InteractionListener;

public interface IBannerAd {
    NativeAdSlot getData();

    void setInteractionListener(InteractionListener listener);

    void showAd(ViewGroup container);
}

// Stand-in for HaoRui's (HY) SDK: click callback of a shown ad.
package cn.haorui.sdk.core.ad;

public interface InteractionListener {
    void onAdClicked();
}

/*
 * Adapts the HY banner loader to the base banner adapter. handle first initializes the SDK through
 * HYAdManagerHolder with the source's app id. Only on a true init result does it build a
 * FrameLayout sized from the configured width and height and start a load. When the SDK delivers a
 * ready ad, the adapter keeps it, sets the bid price from its eCPM for client-side bidding,
 * renders it into the container and reports that container as loaded. Exposure, click, close and
 * error callbacks go to the base event methods, and destroy releases the loader unless the adapter
 * is cached.
 */
package com.yd.saas.hy;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.haorui.sdk.core.ad.banner.BannerAdListener;
import cn.haorui.sdk.core.ad.banner.BannerAdLoader;
import cn.haorui.sdk.core.ad.banner.IBannerAd;
import cn.haorui.sdk.core.loader.AdPlatformError;

import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.hy.config.HYAdManagerHolder;
import com.yd.spi.SPI;

/**
 * @Description: banner
 */
@Advertiser(keyClass = BannerAdLoader.class,value = 27)
@SPI(AdapterAPI.class)
public class HYBannerAdapter extends AdViewBannerAdapter implements AdMaterial {

    /**
     * Created only inside a successful init callback, so it is still null if init fails or has not
     * called back; destroy checks for that.
     */
    private BannerAdLoader bannerLoader;
    /**
     * Assigned before the loader is built, so it is already set when onAdReady renders into it.
     */
    FrameLayout container;
    /**
     * Last ad delivered by onAdReady and the source for getAdMaterialData; it stays null until an
     * ad arrives.
     */
    IBannerAd mBannerAd;

    @Override
    public void handle(final Activity activity) {
        final String appId = getAdSource().app_id;
        HYAdManagerHolder.init(getContext(), appId, success -> {
            // A false or null init result ends the request here with an error event.
            if (success != Boolean.TRUE) {
                disposeError(new YdError(20412, "HY init failed"));
                return;
            }
            container = new FrameLayout(getContext());
            // Converts the configured dp size to pixels, so the banner's pixel size follows screen
            // density.
            container.setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dip2px(getWidth()), DeviceUtil.dip2px(getHeight())));
            bannerLoader = new BannerAdLoader(activity, getAdSource().tagid,
                    new BannerAdListener() {

                        @Override
                        public void onAdReady(IBannerAd data) {
                            LogcatUtil.d("YdSDK-HY-Banner","onADReceive");
                            // A null ad produces neither a loaded nor an error event.
                            if (data != null){
                                mBannerAd = data;

                                // Only client-side bidding ads take their price from the SDK; an
                                // eCPM of "35" becomes 35, while a missing or non-integer value
                                // such as "12.5" throws, is printed and leaves the price
                                // unchanged.
                                if (getAdSource().isC2SBidAd) {
                                    try {
                                        getAdSource().price = Integer.parseInt(data.getData().getEcpm());
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                data.setInteractionListener(() -> {
                                    LogcatUtil.d("YdSDK-HY-Banner","onADClicked");
                                    onClickedEvent();
                                });
                                // Renders before reporting, so the view passed to onLoadedEvent
                                // already holds the ad.
                                data.showAd(container);
                                onLoadedEvent(container);
                            }
                        }

                        @Override
                        public void onAdLoaded(IBannerAd data) {

                        }

                        @Override
                        public void onAdRenderFail(String message, int code) {

                        }

                        @Override
                        public void onAdExposure() {
                            LogcatUtil.d("YdSDK-HY-Banner","onADExposure");
                            onShowEvent();
                        }

                        @Override
                        public void onAdError() {
                            disposeError(new YdError(20412,"HY:BannerAdLoader onAdError"));
                        }

                        @Override
                        public void onAdClosed() {
                            LogcatUtil.d("YdSDK-HY-Banner","onADClosed");
                            onClosedEvent();
                        }

                        @Override
                        public void onAdPlatformError(AdPlatformError adPlatformError) {

                        }
                    }
            );
            bannerLoader.loadAd();
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // A cached adapter keeps its loader; only a non-cached one releases it.
        if (bannerLoader != null && !isCache()) {
            bannerLoader.destroy();
        }
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Passes the ad together with the field name adSlot; the result is null-capable when no ad
        // has arrived.
        return HYAdManagerHolder.parseAdMaterialData(mBannerAd,"adSlot");
    }
}

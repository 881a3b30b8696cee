/*
 * Adapts the banner SDK for advertiser 24 to the shared banner base class. handle waits for
 * ZyAdManagerHolder.init, then builds a BannerAd for the position id and loads it. onAdLoaded
 * checks the response, sizes it, connects its click, exposure, render-failure and close callbacks
 * to the base events, and reports the native view. The loader and the last response are kept in
 * fields that biddingResult, destroy and getAdMaterialData read later.
 */
package com.yd.saas.zy;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.octopus.ad.BannerAd;
import com.octopus.ad.BannerAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.zy.config.ZyAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(value = 24, keyClass = BannerAd.class)
@SPI(AdapterAPI.class)
public class ZyBannerAdapter extends AdViewBannerAdapter implements BiddingResult, AdMaterial {
    final static String TAG = CommConstant.getClassTag("ZY", ZyBannerAdapter.class);
    /**
     * Assigned only inside the init callback, so it stays null if init fails or has not yet
     * finished. biddingResult and destroy check for that.
     */
    BannerAd bannerAdLoader;
    /**
     * Stored on every onAdLoaded, before the validity check, so getAdMaterialData can see a
     * response that was reported as an error.
     */
    NativeAdResponse mNativeAdResponse;
    @Override
    public void handle(Activity activity) {
       // Loading starts only when the manager init reports Boolean.TRUE. Any other result returns
       // without loading, through disposeError.
       ZyAdManagerHolder.init(getContext(), getAppId(), success -> {
           if(success != Boolean.TRUE) {
               disposeError(YdError.create(20412, "ZY init failed"));
               return;
           }
           //声明BannerAdLoader，传入当前Activity、唯一的perId以及回调
           bannerAdLoader = new BannerAd(activity, getPosId(), new BannerAdListener() {

               @Override
               public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                   LogcatUtil.d(TAG, "onAdLoaded" + getWidth());
                   mNativeAdResponse = nativeAdResponse;
                   // If the response is null, the loader is gone or the loader reports itself
                   // invalid, the load ends as "banner is empty" with code 0.
                   if (null != nativeAdResponse && null != bannerAdLoader && bannerAdLoader.isValid()) {
                       // The width from getWidth is passed through DeviceUtil.dip2px before it is
                       // set on the response.
                       nativeAdResponse.setAdWidth(DeviceUtil.dip2px(getWidth()));
                       // The listener is attached before the view is handed on, so clicks and
                       // exposures from the shown view reach the base events.
                       nativeAdResponse.setNativeAdEventListener(new NativeAdEventListener() {
                           @Override
                           public void onAdClick() {
                               //广告被点击后调用
                               LogcatUtil.d(TAG, "onAdClick");
                               onClickedEvent();
                           }

                           @Override
                           public void onADExposed() {
                               //广告展现时调用
                               LogcatUtil.d(TAG, "onADExposed");
                               onShowEvent();
                           }

                           @Override
                           public void onAdRenderFailed(int errorCode) {
                               // This can happen after the load has already been reported, and it
                               // still goes through disposeError.
                               disposeError(YdError.create(20412, errorCode, "onAdRenderFailed"));
                           }

                           @Override
                           public void onAdClose() {
                               // 广告被关闭时调用
                               LogcatUtil.d(TAG, "onAdClose");
                               onClosedEvent();
                           }
                       });
                       // The SDK price is used as the ECPM only for client-side bid sources. Other
                       // sources keep the base class's ECPM.
                       if (getAdSource().isC2SBidAd) {
                           setECPM(bannerAdLoader.getPrice());
                       }
                       onLoadedEvent(nativeAdResponse.getNativeView());
                   } else {
                       disposeError(YdError.create(20412, 0, "banner is empty"));
                   }
               }
               @Override
               public void onAdFailed(int errorCode) {
                   disposeError(YdError.create(20412, errorCode, "onAdFailedToLoad"));
               }
           });
           bannerAdLoader.openAdInNativeBrowser(true);
           // 调用loadAd请求广告
           bannerAdLoader.loadAd();
       });
    }

    @Override
    public void destroy() {
        super.destroy();
        // A cached adapter keeps its loader and response alive past the base destroy. The response
        // is released only together with a non-null loader.
        if (bannerAdLoader != null && !isCache()) {
            bannerAdLoader.destroy();
            bannerAdLoader = null;
            if(mNativeAdResponse != null){
                mNativeAdResponse.destroy();
                mNativeAdResponse = null;
            }
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // Does nothing while the loader is null.
        Optional.ofNullable(bannerAdLoader)
                .ifPresent(ad-> {
                    if(isWin) {
                        ad.sendWinNotice(winPrice);
                    } else {
                        // A loss sends the winning price, the fixed code "1002" and the winner's
                        // name. For example, winner id 2 gives "GDT", and an id with no mapping,
                        // such as 5, gives "OTHER".
                        ad.sendLossNotice(winPrice, "1002",
                                winnerAdvertiserId == 1 ? "CSJ" :
                                        winnerAdvertiserId == 2 ? "GDT" :
                                                winnerAdvertiserId == 3 ? "KUAISHOU" :
                                                        winnerAdvertiserId == 4 ? "JD" :
                                                                winnerAdvertiserId == 6 ? "BAIDU" :
                                                                        winnerAdvertiserId == 7 ? "SIGMOB" :
                                                                                winnerAdvertiserId == 10 ? "QM" : "OTHER");
                    }
                });
    }
    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Built from the stored native response, which is null until the first onAdLoaded.
        return ZyAdManagerHolder.parseAdMaterialData(mNativeAdResponse, "M");
    }
}

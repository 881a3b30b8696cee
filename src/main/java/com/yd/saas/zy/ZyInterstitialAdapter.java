/*
 * Adapts the interstitial SDK for advertiser 24 to the shared interstitial base class. handle
 * waits for ZyAdManagerHolder.init, then creates and loads an InterstitialAd whose callbacks drive
 * the base load, show, click and close events. Showing is a separate step through
 * showInterstitial, which needs the loader created in handle. biddingResult, destroy and
 * getAdMaterialData all work on that same loader field.
 */
package com.yd.saas.zy;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.zy.config.ZyAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(value = 24, keyClass = InterstitialAd.class)
@SPI(AdapterAPI.class)
public class ZyInterstitialAdapter extends AdViewInterstitialAdapter implements BiddingResult,AdMaterial {
    final static String TAG = CommConstant.getClassTag("ZY", ZyInterstitialAdapter.class);
    /**
     * Null until the init callback runs, and while it is null, showInterstitial and biddingResult
     * do nothing.
     */
    InterstitialAd interstitialAdLoader;

    @Override
    public void handle(Activity activity) {
        // Same gate as the banner adapter: only Boolean.TRUE continues, and other results end
        // with an error.
        ZyAdManagerHolder.init(getContext(), getAppId(), success -> {
            if(success != Boolean.TRUE) {
                disposeError(YdError.create(20412, "ZY init failed"));
                return;
            }
            interstitialAdLoader = new InterstitialAd(activity, getPosId(), new InterstitialAdListener() {

                @Override
                public void onAdLoaded() {
                   // 广告请求成功时调用
                    if (null != interstitialAdLoader && interstitialAdLoader.isLoaded()) {
                        LogcatUtil.d(TAG, "onAdReceive");
                        if (getAdSource().isC2SBidAd) {
                            setECPM(interstitialAdLoader.getPrice());
                        }
                        onLoadedEvent();
                    } else {
                        disposeError(YdError.create(20407, "ad no fill"));
                    }
                }

                // Only logged. Whether the ad is ready is decided in onAdLoaded alone.
                @Override
                public void onAdCacheLoaded(boolean cached) {
                    // 缓存广告成功时调用
                    LogcatUtil.d(TAG, "onAdCacheLoaded");
                }

                @Override
                public void onAdShown() {
                    LogcatUtil.d(TAG, "onAdShown");
                    onShowEvent();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LogcatUtil.d(TAG, "onAdFailedToLoad");
                    disposeError(YdError.create(20412, errorCode, "onAdFailedToLoad"));
                }
                @Override
                public void onAdClosed() {
                   // 广告关闭时调用
                    LogcatUtil.d(TAG, "onAdClose");
                    onClosedEvent();
                }

                @Override
                public void onAdClicked() {
                   // 广告被点击时调用
                    LogcatUtil.d(TAG, "onAdClick");
                    onClickedEvent();
                    // After a click, the base class is asked to check for a new request, using the
                    // Activity that was passed to handle.
                    checkReRequest(activity);
                }
            });
            interstitialAdLoader.openAdInNativeBrowser(true);
            interstitialAdLoader.loadAd();
        });
    }

    @Override
    public void showInterstitial(Activity activity) {
        // Called before a load has created the loader, this silently shows nothing.
        if (interstitialAdLoader != null) {
            interstitialAdLoader.show(activity);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Same cache rule as the banner: a cached adapter keeps its loader after the base destroy.
        if (interstitialAdLoader != null && !isCache()) {
            interstitialAdLoader.destroy();
            interstitialAdLoader = null;
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        Optional.ofNullable(interstitialAdLoader)
                .ifPresent(ad-> {
                    if(isWin) {
                        ad.sendWinNotice(winPrice);
                    } else {
                        // Same mapping as the banner adapter. For example, winner id 10 gives "QM"
                        // and any unmapped id gives "OTHER".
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
        // Read from the loader itself, using the given keys as they are, and null before handle
        // has created it.
        return ZyAdManagerHolder.parseAdMaterialData(interstitialAdLoader, "a","E","c","b");
    }
}

/*
 * Serves interstitial ads in one of two modes, chosen by `isFullScreenInterstitial()`: a
 * full-screen video ad or an express interstitial ad. Almost every method branches on that mode.
 * `handleBiddingSource` creates the ad of the active mode and stores its bidding token, and
 * `handle` loads that ad or builds a new one. The two listeners map library callbacks onto the
 * base adapter's events, and a click also calls `checkReRequest`. `biddingResult` tells each ad
 * that exists how the auction ended, while `show`, validity and material use only the active
 * mode's ad.
 */
package com.yd.saas.bd;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.Bidding;
import com.yd.saas.base.bidding.BiddingHandle;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.base.interfaces.AdValid;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.spi.SPI;

import java.util.LinkedHashMap;

@SPI({AdapterAPI.class, Bidding.class})
@Advertiser(keyClass = ExpressInterstitialAd.class, value = 6)
public class BdInterstitialAdapter extends AdViewInterstitialAdapter implements BiddingHandle, BiddingResult, AdMaterial, AdValid {
    private static final String TAG = CommConstant.getClassTag("BD", BdInterstitialAdapter.class);

    // The express-mode ad. `destroy` destroys and clears it unless the adapter is cached.
    private ExpressInterstitialAd iad;
    // The full-screen-mode ad. `destroy` clears it unless the adapter is cached, but never
    // destroys it through the library.
    public FullScreenVideoAd mFullScreenVideoAd;

    // Mirrors the full video adapter's listener, except that a click also triggers
    // `checkReRequest`.
    private final FullScreenVideoAd.FullScreenVideoAdListener mListener = new FullScreenVideoAd.FullScreenVideoAdListener() {
        @Override
        public void onAdShow() {
            LogcatUtil.d("YdSDK-BD-FullVideo", "onVideoPlayStart");
            onShowEvent();
        }

        @Override
        public void onAdClick() {
            LogcatUtil.d("YdSDK-BD-FullVideo", "onAdClicked");
            onClickedEvent();
            // This listener is not tied to a particular `handle` call, so it passes the current
            // activity, or null, from `getActivityOrNull()`.
            checkReRequest(getActivityOrNull());
        }

        @Override
        public void onAdClose(float playSecond) {
            LogcatUtil.d("YdSDK-BD-FullVideo", "onPageDismiss");
            onClosedEvent();
        }

        @Override
        public void onAdFailed(String s) {
            disposeError(new YdError(20412, s));
        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void playCompletion() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }

        @Override
        public void onAdSkip(float playSecond) {

        }

        @Override
        public void onAdLoaded() {
            if (mFullScreenVideoAd != null) {
                if (getAdSource().isC2SBidAd) {
                    try {
                        getAdSource().price = Integer.parseInt(mFullScreenVideoAd.getECPMLevel());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                onLoadedEvent();
            }
        }
    };

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // Left unassigned here because every switch branch sets it before use, which the compiler
        // accepts.
        int adn;
        // Each format reports its own result, and if both ads exist both are told. Both use the
        // same mapping: winnerAdvertiserId 4 gives adn 8, and an unlisted id gives 10.
        if (getAdSource().isC2SBidAd && iad != null) {
            // 将竞价结果原因映射为百度的 adn 编码
            switch (winnerAdvertiserId) {
                case 1:
                    adn = 1;
                    break;
                case 2:
                    adn = 2;
                    break;
                case 3:
                    adn = 3;
                    break;
                case 4:
                    adn = 8;
                    break;
                case 6:
                    adn = 9;
                    break;
                case 7:
                    adn = 4;
                    break;
                case 9:
                    adn = 5;
                    break;
                case 21:
                    adn = 6;
                    break;
                default:
                    adn = 10;
                    break;
            }
            if (isWin) {
                // 如果广告胜出，调用biddingSuccess塞入相关数据
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("ecpm", secondPrice); // 这里为胜者出价
                map.put("adn", adn);  // 竞胜方类型
                map.put("ad_time", System.currentTimeMillis() / 1000);
                map.put("bid_t", 3);
                iad.biddingSuccess(map, (aBoolean, msg, callbackMap) ->
                        LogcatUtil.d(TAG, "onBiddingResult:" + msg));
            } else {
                // 如果广告失败，调用biddingFail塞入相关数据
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("ecpm", winPrice); // 这里为我方出价
                map.put("adn", adn);  // 竞胜方类型
                map.put("ad_time", System.currentTimeMillis() / 1000);
                map.put("bid_t", 3);
                map.put("reason", "203");  // 竞败原因
                iad.biddingFail(map, (aBoolean, msg, callbackMap) ->
                        LogcatUtil.d(TAG, "onBiddingResult:" + msg));
            }
        }

        // This block is independent of the one above. It is reached only when a full-screen ad
        // exists, which is normally the case only in full-screen mode.
        if (getAdSource().isC2SBidAd && mFullScreenVideoAd != null) {
            // 将竞价结果原因映射为百度的 adn 编码
            switch (winnerAdvertiserId) {
                case 1:
                    adn = 1;
                    break;
                case 2:
                    adn = 2;
                    break;
                case 3:
                    adn = 3;
                    break;
                case 4:
                    adn = 8;
                    break;
                case 6:
                    adn = 9;
                    break;
                case 7:
                    adn = 4;
                    break;
                case 9:
                    adn = 5;
                    break;
                case 21:
                    adn = 6;
                    break;
                default:
                    adn = 10;
                    break;
            }
            if (isWin) {
                // 如果广告胜出，调用biddingSuccess塞入相关数据
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("ecpm", secondPrice); // 这里为胜者出价
                map.put("adn", adn);  // 竞胜方类型
                map.put("ad_time", System.currentTimeMillis() / 1000);
                map.put("bid_t", 3);
                mFullScreenVideoAd.biddingSuccess(map, (aBoolean, msg, callbackMap) ->
                        LogcatUtil.d(TAG, "onBiddingResult:" + msg));
            } else {
                // 如果广告失败，调用biddingFail塞入相关数据
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("ecpm", winPrice); // 这里为我方出价
                map.put("adn", adn);  // 竞胜方类型
                map.put("ad_time", System.currentTimeMillis() / 1000);
                map.put("bid_t", 3);
                map.put("reason", "203");  // 竞败原因
                mFullScreenVideoAd.biddingFail(map, (aBoolean, msg, callbackMap) ->
                        LogcatUtil.d(TAG, "onBiddingResult:" + msg));
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The express ad is released through the library's destroy before being dropped. A cached
        // adapter keeps both ads.
        if (iad != null && !isCache()) {
            iad.destroy();
            iad = null;
        }
        if (mFullScreenVideoAd != null && !isCache()) {
            mFullScreenVideoAd = null;
        }
    }

    @Override
    public void handleBiddingSource(Context context, AdSource adSource) {
        // The mode decides which ad is built and whose bidding token goes into `buyer_id`.
        // `handle` must see the same mode to reuse that instance.
        if (isFullScreenInterstitial()) {
            mFullScreenVideoAd = new FullScreenVideoAd(context, adSource.tagid, mListener, false);
            adSource.buyer_id = mFullScreenVideoAd.getBiddingToken();
        } else {
            iad = new ExpressInterstitialAd(context, adSource.tagid);
            adSource.buyer_id = iad.getBiddingToken();
        }
    }

    @Override
    public void handle(Activity activity) {
        BdAdManagerHolder.init(getContext(), getAdSource().app_id);
        if (isFullScreenInterstitial()) {
            if (getAdSource().isSDKBidAd && mFullScreenVideoAd != null) {
                mFullScreenVideoAd.loadBiddingAd(getAdSource().token);
            } else {
                mFullScreenVideoAd = new FullScreenVideoAd(activity, getAdSource().tagid, mListener, false);
                mFullScreenVideoAd.load();
            }
            LogcatUtil.d("YdSDK-BD-FullVideo", "load");
        } else {
            // The instance from `handleBiddingSource` is reused only for SDK bids. If it is
            // missing, a new ad is built here and the SDK-bid branch below still loads it with the
            // token.
            if (!getAdSource().isSDKBidAd || iad == null) {
                iad = new ExpressInterstitialAd(activity, getAdSource().tagid);
            }
            // A fresh listener is set on every `handle` call, before the load starts, so that
            // load's callbacks reach this adapter and capture this call's activity.
            iad.setLoadListener(new ExpressInterstitialListener() {
                @Override
                public void onADLoaded() {
                    // Same price parsing as the full-screen path: a non-numeric eCPM level leaves
                    // the price unchanged.
                    if (getAdSource().isC2SBidAd && null != iad) {
                        try {
                            getAdSource().price = Integer.parseInt(iad.getECPMLevel());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    onLoadedEvent();
                }

                @Override
                public void onAdCacheSuccess() {
                }

                @Override
                public void onAdCacheFailed() {
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onAdClick() {
                    onClickedEvent();
                    // Uses the activity passed to this `handle` call, which the listener captured.
                    checkReRequest(activity);
                }

                @Override
                public void onAdClose() {
                    onClosedEvent();
                }

                @Override
                public void onAdFailed(int errorCode, String message) {
                    disposeError(new YdError(20412, message));
                }

                @Override
                public void onNoAd(int errorCode, String message) {
                    // The error code is joined directly to the message text, so code 1 with "no
                    // fill" becomes "1no fill".
                    disposeError(new YdError(20412, errorCode + message));
                }

                @Override
                public void onADExposed() {
                    onShowEvent();
                }

                @Override
                public void onADExposureFailed() {
                    // The qualifier is needed because this anonymous listener declares its own
                    // `onAdFailed(int, String)`. That method would hide the adapter's
                    // `onAdFailed(YdError)` from an unqualified call.
                    BdInterstitialAdapter.this.onAdFailed(new YdError(20412, "Baidu AD Exposure Failed"));
                }
            });
            // An SDK bid always loads with the token, whether `iad` was reused or newly built
            // above.
            if (getAdSource().isSDKBidAd) {
                iad.loadBiddingAd(getAdSource().token);
            } else {
                iad.load();
            }
        }
    }

    @Override
    public void showInterstitial(Activity activity) {
        // If the active mode has no ad, nothing is shown and no failure is reported, unlike the
        // full video adapter.
        if (isFullScreenInterstitial()) {
            if (mFullScreenVideoAd != null) {
                mFullScreenVideoAd.show();
            }
        } else {
            if (iad != null) {
                iad.show(activity);
            }
        }
    }

    @Override
    public boolean isValid() {
        // Only the active mode's ad is checked; an ad left over from the other mode does not
        // count.
        if (isFullScreenInterstitial()) {
            return mFullScreenVideoAd != null && mFullScreenVideoAd.isReady();
        } else {
            return iad != null && iad.isReady();
        }
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Material is read from the ad of the active mode; the full-screen ad by the full video
        // adapter's path.
        if (isFullScreenInterstitial()) {
            return BdAdManagerHolder.parseAdMaterialData(mFullScreenVideoAd, "mAdProd", "B", "ai");
        } else {
            return BdAdManagerHolder.parseAdMaterialData(iad, "mNativeInterstitialAdProd", "D", "ai");
        }
    }
}

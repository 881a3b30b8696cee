/*
 * Wraps the ad library's full-screen video ad as a full-video adapter that can take part in
 * bidding. Before `handle`, `handleBiddingSource` may create the ad and put its bidding token into
 * `buyer_id`. `handle` then either loads that same instance with the bid token or builds a fresh
 * ad and loads it normally. The shared listener turns the library's callbacks into the base
 * adapter's show, click, close, error and loaded events, and records a parsed price for C2S bids.
 * `biddingResult` later reports the auction outcome back to the held ad.
 */
package com.yd.saas.bd;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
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
@Advertiser(keyClass = FullScreenVideoAd.class, value = 6)
public class BdFullVideoAdapter extends AdViewFullVideoAdapter
        implements BiddingHandle, BiddingResult, AdMaterial, AdValid {
    // Used only by the bidding-callback logs; the listener and `handle` log under a literal tag
    // instead.
    private static final String TAG = CommConstant.getClassTag("BD", BdFullVideoAdapter.class);
    // Null until `handleBiddingSource` or `handle` creates it. The listener, bidding, show,
    // validity and material code all read it, and `destroy` clears it unless the adapter is
    // cached.
    public FullScreenVideoAd mFullScreenVideoAd;
    // One listener instance is given to every ad this adapter builds, so callbacks from both
    // creation paths land here.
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
            // If `destroy` has already cleared the field, a late load is ignored and no loaded
            // event fires.
            if (mFullScreenVideoAd != null) {
                if (getAdSource().isC2SBidAd) {
                    try {
                        // The price comes from the library's eCPM level string, so "350" becomes a
                        // price of 350. A non-numeric string keeps the earlier price, and the
                        // loaded event still fires.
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
        int adn = 9;
        // Nothing is reported unless this is a C2S bid and an ad exists. For example,
        // winnerAdvertiserId 7 maps to adn 4, and any unlisted id such as 5 maps to 10.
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
                // The time is in whole seconds: milliseconds divided by 1000.
                map.put("ad_time", System.currentTimeMillis() / 1000);
                map.put("bid_t", 3);
                // The callback only logs, so the library's answer never changes the adapter's
                // state.
                mFullScreenVideoAd.biddingSuccess(map, (aBoolean, msg, callbackMap) -> {
                    LogcatUtil.d(TAG, "onBiddingResult:" + msg);
                });
            } else {
                // 如果广告失败，调用biddingFail塞入相关数据
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("ecpm", winPrice); // 这里为我方出价
                map.put("adn", adn);  // 竞胜方类型
                map.put("ad_time", System.currentTimeMillis() / 1000);
                map.put("bid_t", 3);
                map.put("reason", "203");  // 竞败原因
                mFullScreenVideoAd.biddingFail(map, (aBoolean, msg, callbackMap) -> {
                    LogcatUtil.d(TAG, "onBiddingResult:" + msg);
                });
            }
        }
    }

    @Override
    public void handleBiddingSource(Context context, AdSource source) {
        // Building the ad here lets `handle` reuse this exact instance for an SDK-bid load. The
        // token read from it is stored in `buyer_id` for the bid request.
        mFullScreenVideoAd = new FullScreenVideoAd(context, source.tagid, mListener, false);
        source.buyer_id = mFullScreenVideoAd.getBiddingToken();
    }

    @Override
    public void handle(Activity activity) {
        // The library is initialised with the app id before either load path runs.
        BdAdManagerHolder.init(getContext(), getAdSource().app_id);
        // The SDK-bid path needs the instance from `handleBiddingSource`. Without it, a fresh ad
        // is built with the activity and loaded normally, and the bid token goes unused.
        if (getAdSource().isSDKBidAd && mFullScreenVideoAd != null) {
            mFullScreenVideoAd.loadBiddingAd(getAdSource().token);
        } else {
            mFullScreenVideoAd = new FullScreenVideoAd(activity, getAdSource().tagid,
                    mListener, false);
            mFullScreenVideoAd.load();
        }
        LogcatUtil.d("YdSDK-BD-FullVideo", "load");
    }

    @Override
    public void showRewardVideo() {
        // If no ad exists, failure is reported through `onAdFailed` instead of showing.
        super.showRewardVideo();
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd.show();
        } else {
            onAdFailed(new YdError(20407, "baidu:暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // A cached adapter keeps its ad so it can still be shown later. Otherwise only the
        // reference is dropped; no library destroy call is made here.
        if (mFullScreenVideoAd != null && !isCache()) {
            mFullScreenVideoAd = null;
        }
    }

    @Override
    public boolean isValid() {
        // Valid only when an instance exists and the library also reports it ready.
        return mFullScreenVideoAd != null && mFullScreenVideoAd.isReady();
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Uses the same holder arguments as the full-screen mode of the interstitial adapter.
        return BdAdManagerHolder.parseAdMaterialData(mFullScreenVideoAd, "mAdProd", "B", "ai");
    }

}

/*
 * Loads and shows a rewarded video through the ad SDK and reports its life-cycle to the base
 * adapter. handle first waits for the shared SDK initialisation in FWManagerHolder, then requests
 * the ad. The load callback keeps the ad in mRewardAd, may record its eCPM, attaches the
 * interaction listener and only then signals loaded. showRewardVideo, biddingResult, destroy and
 * getAdMaterialData all work from that one field and do nothing useful while it is null, so they
 * depend on a successful load having happened first.
 */
package com.yd.saas.fw;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.fw.config.FWManagerHolder;
import com.yd.spi.SPI;

@Advertiser(keyClass = {PtgRewardVideoAd.class}, value = 42)
@SPI(AdapterAPI.class)
public class FWVideoAdapter extends AdViewVideoAdapter implements BiddingResult, AdMaterial {
    static final String TAG = CommConstant.getClassTag("FW", FWVideoAdapter.class);
    // Null until a load succeeds, and null again after a non-cached destroy; every method below
    // checks it before use.
    PtgRewardVideoAd mRewardAd;

    @Override
    public void handle(Activity activity) {
        // Initialisation runs once per process: later calls either get true at once or wait in a
        // queue until the first attempt ends, so the load below may run long after handle has
        // returned.
        FWManagerHolder.init(getContext(), getAppId(), getAdSource().app_key,
                success -> {
                    // This is an identity check. It holds because FWManagerHolder passes boxed
                    // literals, which autobox to the canonical Boolean.TRUE. A false result
                    // returns without loading anything, with an error.
                    if (success != Boolean.TRUE) {
                        disposeError(YdError.create(20412, "FW init failed"));
                        return;
                    }
                    // The slot carries only the placement id from getPosId.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setPtgSlotId(getPosId())
                            .build();
                    PtgAdSdk.get().loadRewardVideoAd(activity, adSlot, new PtgAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(AdError error) {
                            disposeError(YdError.create(20412, error.getErrorCode(), error.getMessage()));
                        }

                        @Override
                        public void onRewardVideoAdLoad(PtgRewardVideoAd rewardVideoAd) {
                            Log.d(TAG, "onRewardVideoAdLoad");
                            // The field is assigned before the null check, so a null result also
                            // drops any earlier ad.
                            mRewardAd = rewardVideoAd;
                            if (mRewardAd == null) {
                                disposeError(YdError.create(20407, "ad is null"));
                                return;
                            }
                            try {
                                // eCPM is recorded only for client-side bidding sources, after a
                                // cast to int; any exception from reading it is printed and
                                // swallowed, so the load is still reported as loaded.
                                if (getAdSource().isC2SBidAd) {
                                    setECPM((int) mRewardAd.getEcpm());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The listener is attached before onLoadedEvent, so it is already in
                            // place when the host reacts to the loaded signal by showing the ad.
                            mRewardAd.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onSkippedVideo() {
                                    Log.d(TAG, "onSkippedVideo");
                                }

                                @Override
                                public void onAdClose() {
                                    Log.d(TAG, "onAdClose");
                                    onClosedEvent();
                                }

                                @Override
                                public void onAdShow() {
                                    Log.d(TAG, "onAdShow");
                                    onShowEvent();
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    Log.d(TAG, "onAdVideoBarClick");
                                    onClickedEvent();
                                }

                                @Override
                                public void onRenderError(AdError adError) {
                                    Log.d(TAG, "onRenderError");
                                    // Render failures reuse error code 20412, as onVideoError
                                    // does, but keep the SDK's own code and message.
                                    disposeError(YdError.create(20412, adError.getErrorCode(), adError.getMessage()));
                                }


                                // Start, pause, resume and progress callbacks are received but not
                                // forwarded to the base adapter.
                                @Override
                                public void onVideoStart() {

                                }

                                @Override
                                public void onVideoComplete() {
                                    Log.d(TAG, "onVideoComplete");
                                    onVideoCompletedEvent();
                                }

                                @Override
                                public void onVideoPause() {

                                }

                                @Override
                                public void onVideoResume() {

                                }

                                @Override
                                public void onVideoError(int code, String message) {
                                    Log.d(TAG, "onVideoError");
                                    disposeError(YdError.create(20412, code, message));
                                }

                                @Override
                                public void onVideoProgressUpdate(long current, long duration) {

                                }

                                @Override
                                public void onRewardVerify(boolean verified, Bundle extra) {
                                    Log.d(TAG, "onRewardVerify:" + verified);
                                    // Only a verified reward fires onRewardEvent; an unverified
                                    // callback is just logged.
                                    if (verified) {
                                        onRewardEvent();
                                    }
                                }
                            });
                            onLoadedEvent();
                        }
                    });
                });
    }

    @Override
    public void showRewardVideo() {
        // Show is skipped with no error event when no ad is loaded or no valid activity is
        // available.
        Activity activity = getActivityValid().orElse(null);
        if (mRewardAd != null && activity != null) {
            mRewardAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // Results that arrive before a load, or after a non-cached destroy, are ignored.
        if (mRewardAd != null) {
            if (isWin) {
                // On a win both prices are passed through unchanged.
                mRewardAd.notifyBidWin(winPrice, secondPrice);
            } else {
                AdBidLossReason info = new AdBidLossReason();
                info.setWinPrice(winPrice);
                // Every loss reports the same fixed loss code.
                info.setLossCode("1002");
                // This stays "-1" for every winnerAdvertiserId not listed in the switch below.
                String winAdnId = "-1";
                // map the winning network's id to the SDK's channel code
                switch (winnerAdvertiserId) {
                    case 1:
                        winAdnId = "101";
                        break;
                    case 2:
                        winAdnId = "102";
                        break;
                    // The default label sits in the middle of the switch but ends in break, so its
                    // position changes nothing: winnerAdvertiserId 6 still reaches the "103" case,
                    // and 5 keeps "-1".
                    default:
                        break;
                    case 6:
                        winAdnId = "103";
                        break;
                    case 3:
                        winAdnId = "104";
                        break;
                    case 7:
                        winAdnId = "110";
                        break;
                    case 10:
                        winAdnId = "112";
                        break;
                }
                info.setWinAdnId(winAdnId);
                mRewardAd.notifyBidLoss(info);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // When isCache() is true the SDK ad is left intact; otherwise it is destroyed and the
        // field cleared, which turns later show and bidding calls into no-ops.
        if(isCache()){
            return;
        }
        if (mRewardAd != null) {
            mRewardAd.destroy();
            mRewardAd = null;
        }
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Passes "_b" then "_c" as the field path for the reflective lookup; after a non-cached
        // destroy mRewardAd is null and the result carries an empty ext string.
        return FWManagerHolder.parseAdMaterialData(mRewardAd, "_b", "_c");
    }
}

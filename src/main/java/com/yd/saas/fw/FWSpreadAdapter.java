/*
 * Loads a splash ad through PtgAdSdk and shows it in a container handed over by the
 * AdViewSpreadAdapter base. handle waits for FWManagerHolder.init, loads a splash ad for
 * getPosId(), stores it in mSplashAd, then reports loaded through onSpreadLoadedEvent. The
 * interaction listener is attached and showAd called only when that call's lambda receives a
 * ViewGroup. Load errors, timeouts and render errors all end in disposeError, while dismiss,
 * time-over and skip all raise onClosedEvent. mSplashAd is also read by biddingResult, destroy and
 * getAdMaterialData.
 */
package com.yd.saas.fw;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.fw.config.FWManagerHolder;
import com.yd.spi.SPI;

@Advertiser(keyClass = PtgSplashAd.class, value = 42)
@SPI(AdapterAPI.class)
public class FWSpreadAdapter extends AdViewSpreadAdapter implements BiddingResult, AdMaterial {
    static final String TAG = CommConstant.getClassTag("FW", FWSpreadAdapter.class);
    /**
     * Set in onSplashAdLoad, possibly to null, and cleared by destroy unless the adapter is
     * cached.
     */
    PtgSplashAd mSplashAd;

    @Override
    public void handle(Activity activity) {
        FWManagerHolder.init(getContext(), getAppId(), getAdSource().app_key, (success) -> {
            // Uses the same init gate as the other adapters: anything but Boolean.TRUE stops here
            // with an error.
            if (success != Boolean.TRUE) {
                disposeError(YdError.create(20412, "FW init failed"));
                return;
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setPtgSlotId(getPosId())
                    .build();
            // Unlike the banner and interstitial listeners, this one has a separate onTimeout
            // callback.
            PtgAdSdk.get().loadSplashAd(activity, adSlot, new PtgAdNative.SplashAdListener() {

                @Override
                public void onError(AdError adError) {
                    disposeError(YdError.create(20412, adError.getErrorCode(), adError.getMessage()));
                }

                @Override
                public void onTimeout() {
                    // A timeout has no SDK error, so 20408 is passed as the inner code along with
                    // a fixed message.
                    disposeError(YdError.create(20412, 20408, "onTimeout"));
                }

                @Override
                public void onSplashAdLoad(PtgSplashAd ad) {
                    // Assigned before the null check, so a null load clears any earlier ad, as in
                    // the banner adapter.
                    mSplashAd = ad;
                    if (mSplashAd == null) {
                        disposeError(YdError.create(20407, "ad is null"));
                        return;
                    }
                    // The price is read only for client-side bid sources; failures are printed and
                    // the load continues.
                    try {
                        if (getAdSource().isC2SBidAd) {
                            setECPM((int) mSplashAd.getEcpm());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No view is passed with the loaded event. The lambda receives the ViewGroup
                    // to show into, and only then are the listener attached and the ad shown.
                    onSpreadLoadedEvent(null, viewGroup -> {
                        // The listener is set before showAd so that the show, click and close
                        // callbacks of this display reach the base events.
                        ad.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
                            @Override
                            public void onRenderSuccess() {
                                // Render success is only logged, because loaded was already
                                // reported through onSpreadLoadedEvent.
                                Log.d(TAG, "onRenderSuccess");
                            }

                            @Override
                            public void onDismiss(int reason) {
                                Log.d(TAG, "onDismiss");
                                // onDismiss, onAdTimeOver and onAdSkip each report a close, so the
                                // reason passed here does not change the outcome.
                                onClosedEvent();
                            }

                            @Override
                            public void onAdShow() {
                                Log.d(TAG, "onAdShow");
                                onShowEvent();
                            }

                            @Override
                            public void onAdTimeOver() {
                                Log.d(TAG, "onAdTimeOver");
                                onClosedEvent();
                            }

                            @Override
                            public void onRenderError(AdError adError) {
                                disposeError(YdError.create(20412, adError.getErrorCode(), adError.getMessage()));
                            }

                            @Override
                            public void onAdSkip() {
                                Log.d(TAG, "onAdSkip");
                                onClosedEvent();
                            }

                            @Override
                            public void onAdClicked() {
                                Log.d(TAG, "onAdClicked");
                                onClickedEvent();
                            }
                        });
                        ad.showAd(viewGroup);
                    });

                }
            });
        });
    }

    /**
     * Does nothing when no splash ad is held. A loss sends winPrice as the winning price and maps
     * winnerAdvertiserId through the same table as the other adapters; for example, id 10 sends "112".
     */
    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        if (null != mSplashAd) {
            if (isWin) {
                mSplashAd.notifyBidWin(winPrice, secondPrice);
            } else {
                AdBidLossReason adBidLossReason = new AdBidLossReason();
                adBidLossReason.setWinPrice(winPrice);
                adBidLossReason.setLossCode("1002");
                String winAdnId = "-1";
                switch (winnerAdvertiserId) {
                    case 1:
                        winAdnId = "101";
                        break;
                    case 2:
                        winAdnId = "102";
                        break;
                    case 3:
                        winAdnId = "104";
                        break;
                    case 6:
                        winAdnId = "103";
                        break;
                    case 7:
                        winAdnId = "110";
                        break;
                    case 10:
                        winAdnId = "112";
                        break;
                }
                adBidLossReason.setWinAdnId(winAdnId);
                mSplashAd.notifyBidLoss(adBidLossReason);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cached adapters keep the splash ad; others destroy it and clear the field, so later
        // biddingResult calls do nothing.
        if (!isCache() && null != mSplashAd) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Uses the same suffixes as the banner adapter; mSplashAd may be null before load or after
        // destroy.
        return FWManagerHolder.parseAdMaterialData(mSplashAd, "_b", "_e");
    }
}

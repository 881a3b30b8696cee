/*
 * Loads an interstitial through PtgAdSdk, shows it on request and ties its callbacks to the
 * AdViewInterstitialAdapter events. handle waits for FWManagerHolder.init, loads an interaction
 * express ad for getPosId(), stores it in mInterstitialAd, attaches the interaction listener and
 * reports loaded straight away, with no render step in between. showInterstitial,
 * selfCloseInterstitialAd and biddingResult all act on mInterstitialAd and do nothing, or return
 * false, while it is null. They therefore depend on a completed load and on destroy not having
 * cleared the field.
 */
package com.yd.saas.fw;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.fw.config.FWManagerHolder;
import com.yd.spi.SPI;

@Advertiser(keyClass = PtgInteractionAd.class, value = 42)
@SPI(AdapterAPI.class)
public class FWInterstitialAdapter extends AdViewInterstitialAdapter implements BiddingResult, AdMaterial {
    private static final String TAG = CommConstant.getClassTag("FW", FWInterstitialAdapter.class);
    /**
     * Assigned only after a non-null ad arrives, and cleared by destroy when the adapter is not
     * cached.
     */
    private PtgInteractionAd mInterstitialAd;

    @Override
    public void showInterstitial(Activity activity) {
        // Calls made before load, or after a non-cached destroy, show nothing and report nothing.
        if (null != mInterstitialAd) {
            mInterstitialAd.showInteractionAd(activity);
        }
    }

    @Override
    public void handle(Activity activity) {
        FWManagerHolder.init(getContext(), getAppId(), getAdSource().app_key, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) {
                // Anything but Boolean.TRUE from init stops here, with an error reported.
                if (success != Boolean.TRUE) {
                    disposeError(YdError.create(20412, "FW init failed"));
                    return;
                }
                AdSlot adSlot = new AdSlot
                        .Builder()
                        .setPtgSlotId(getPosId())
                        .build();
                PtgAdSdk.get().loadInteractionExpressAd(activity, adSlot, new PtgAdNative.InteractionExpressAdListener() {
                    @Override
                    public void onInteractionAdLoad(PtgInteractionAd ad) {
                        Log.d(TAG, "onInteractionAdLoad");
                        // Unlike the banner adapter, the null check runs before the field is
                        // assigned, so a null load keeps any earlier ad in mInterstitialAd.
                        if (ad == null) {
                            disposeError(YdError.create(20407, "ad is null"));
                            return;
                        }
                        mInterstitialAd = ad;
                        // The price is read only for client-side bid sources; an exception from
                        // getEcpm or setECPM is printed and loading continues.
                        try {
                            if (getAdSource().isC2SBidAd) {
                                setECPM((int) mInterstitialAd.getEcpm());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mInterstitialAd.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                Log.d(TAG, "onAdClicked");
                                onClickedEvent();
                                // Everything after the click event is guarded by this catch, so an
                                // exception from the re-request or close calls is printed instead
                                // of escaping into the SDK callback.
                                try {
                                    if (null != mInterstitialAd) {
                                        // When changeReRequestCount() returns true, the countdown
                                        // view is closed and reRequest() is started before the
                                        // current ad is closed. Otherwise the ad is closed only
                                        // for an auto-close source, and with neither it stays
                                        // open.
                                        if (changeReRequestCount()) {
                                            closeTopCountDownView();
                                            reRequest();
                                            mInterstitialAd.closureInterstitialAd();
                                        } else if (getAdSource().isAutoClose()) {
                                            closeTopCountDownView();
                                            mInterstitialAd.closureInterstitialAd();
                                        }
                                    } else {
                                        // With no ad held, the click falls back to checkReRequest,
                                        // using the activity captured by handle.
                                        checkReRequest(activity);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                Log.d(TAG, "onAdShow");
                                onShowEvent();
                            }

                            @Override
                            public void onAdDismiss() {
                                Log.d(TAG, "onAdDismiss");
                                onClosedEvent();
                            }

                            @Override
                            public void onRenderError(AdError adError) {
                                Log.d(TAG, "onRenderError");
                                // Render errors go through disposeError with the SDK's code and
                                // message, the same way as load errors.
                                disposeError(YdError.create(20412, adError.getErrorCode(), adError.getMessage()));
                            }
                        });
                        // Loaded is reported right after the listener is attached, without waiting
                        // for a render callback as the banner adapter does.
                        onLoadedEvent();
                    }

                    @Override
                    public void onError(AdError adError) {
                        disposeError(YdError.create(20412, adError.getErrorCode(), adError.getMessage()));
                    }
                });
            }
        });
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // Bid notices need a loaded ad and are dropped before load or after a non-cached destroy.
        // A loss sends winPrice as the winning price with the fixed loss code "1002".
        if (null != mInterstitialAd) {
            if (isWin) {
                mInterstitialAd.notifyBidWin(winPrice, secondPrice);
            } else {
                AdBidLossReason adBidLossReason = new AdBidLossReason();
                adBidLossReason.setWinPrice(winPrice);
                adBidLossReason.setLossCode("1002");
                String winAdnId = "-1";
                // Keep this table identical to the banner and splash tables. For example,
                // winnerAdvertiserId 2 sends "102", and unlisted ids send "-1".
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
                mInterstitialAd.notifyBidLoss(adBidLossReason);
            }
        }
    }

    @Override
    public boolean selfCloseInterstitialAd() {
        // Returns true only when an ad was held and closureInterstitialAd was called.
        if (null != mInterstitialAd) {
            mInterstitialAd.closureInterstitialAd();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cached adapters keep the ad; others destroy it and clear the field, so later calls see
        // null.
        if (!isCache() && null != mInterstitialAd) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // May receive null before load or after destroy; it uses "_d" where the banner and splash
        // adapters use "_e".
        return FWManagerHolder.parseAdMaterialData(mInterstitialAd, "_b", "_d");
    }
}

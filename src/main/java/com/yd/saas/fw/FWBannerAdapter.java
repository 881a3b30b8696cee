/*
 * Loads a banner through PtgAdSdk and reports its life cycle to the AdViewBannerAdapter base
 * events. handle first waits for FWManagerHolder.init, then loads an express ad for getPosId(),
 * keeps it in mBanner, attaches an interaction listener and calls render. The loaded event fires
 * only from onRenderSuccess, together with the rendered view. mBanner is shared by the load
 * callback, biddingResult, destroy and getAdMaterialData, so bidding notices only reach the SDK
 * after a successful load and before a non-cached destroy.
 */
package com.yd.saas.fw;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.fw.config.FWManagerHolder;
import com.yd.spi.SPI;

/**
 * Marked as the AdapterAPI implementation for advertiser value 42 with PtgNativeExpressAd as its
 * key class; the interstitial and splash adapters carry the same value with their own key classes.
 */
@Advertiser(keyClass = PtgNativeExpressAd.class, value = 42)
@SPI(AdapterAPI.class)
public class FWBannerAdapter extends AdViewBannerAdapter implements BiddingResult, AdMaterial {
    static final String TAG = CommConstant.getClassTag("FW", FWBannerAdapter.class);
    /**
     * Set in onNativeExpressAdLoad, possibly to null, and cleared by destroy; biddingResult and
     * destroy check it for null, while getAdMaterialData passes it straight to FWManagerHolder.
     */
    PtgNativeExpressAd mBanner;

    @Override
    public void handle(Activity activity) {
        FWManagerHolder.init(getContext(), getAppId(), getAdSource().app_key, (success) -> {
            // Loading only goes ahead when init hands back Boolean.TRUE. A false or null result
            // returns here with an error.
            if (success != Boolean.TRUE) {
                disposeError(YdError.create(20412, "FW init failed"));
                return;
            }
            // The slot is built from the position id alone.
            AdSlot adSlot = new AdSlot
                    .Builder()
                    .setPtgSlotId(getPosId())
                    .build();
            PtgAdSdk.get().loadBannerExpressAd(activity, adSlot, new PtgAdNative.NativeExpressAdListener() {
                @Override
                public void onError(AdError adError) {
                    disposeError(YdError.create(20412, adError.getErrorCode(), adError.getMessage()));
                }

                @Override
                public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                    // The field is assigned before the null check, so a null load also clears any
                    // earlier banner reference.
                    mBanner = ad;
                    if (mBanner == null) {
                        disposeError(YdError.create(20407, "ad is null"));
                        return;
                    }
                    // The price is read only for client-side bid sources; any exception from
                    // getEcpm or setECPM is printed and swallowed so the load still proceeds.
                    try {
                        if (getAdSource().isC2SBidAd) {
                            setECPM((int) mBanner.getEcpm());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "onNativeExpressAdLoad");
                    // The listener is attached before render() so that the render outcome reaches
                    // onRenderSuccess or onRenderFail.
                    ad.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            Log.d(TAG, "onAdDismiss");
                            onClosedEvent();
                        }

                        @Override
                        public void onAdClicked() {
                            Log.d(TAG, "onAdClicked");
                            onClickedEvent();
                        }

                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "onAdShow");
                            onShowEvent();
                        }

                        @Override
                        public void onRenderFail(AdError adError) {
                            // A render failure is reported as a load error, wrapping the SDK's
                            // code and message under the same outer code as onError.
                            disposeError(YdError.create(20412, adError.getErrorCode(), adError.getMessage()));
                        }

                        @Override
                        public void onRenderSuccess(View view) {
                            Log.d(TAG, "onRenderSuccess");
                            try {
                                // The price is set a second time here, just before onLoadedEvent,
                                // with the same client-side bid check and exception handling as at
                                // load.
                                if (getAdSource().isC2SBidAd) {
                                    setECPM((int) mBanner.getEcpm());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Passing the rendered view makes this the point where the banner
                            // counts as loaded.
                            onLoadedEvent(view);
                        }
                    });
                    ad.render();//render结果以回调为准
                }
            });
        });
    }

    /**
     * Does nothing when no banner is held. A win passes both prices. A loss sends winPrice as the
     * winning price with the fixed loss code "1002".
     */
    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        if (null != mBanner) {
            if (isWin) {
                mBanner.notifyBidWin(winPrice, secondPrice);
            } else {
                AdBidLossReason adBidLossReason = new AdBidLossReason();
                adBidLossReason.setWinPrice(winPrice);
                adBidLossReason.setLossCode("1002");
                String winAdnId = "-1";
                // Uses the same id-to-string table as the interstitial and splash adapters, so
                // keep all three in step. For example, winnerAdvertiserId 6 sends "103", and any id
                // other than 1, 2, 3, 6, 7 or 10 sends "-1".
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
                mBanner.notifyBidLoss(adBidLossReason);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cached adapters keep their banner alive past destroy; otherwise the banner is destroyed
        // and the field cleared, so later biddingResult calls do nothing.
        if (!isCache() && null != mBanner) {
            mBanner.destroy();
            mBanner = null;
        }
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // mBanner may be null here, before load or after destroy; the "_b" and "_e" suffixes are
        // passed as they stand, and the interstitial adapter uses "_d" in place of "_e".
        return FWManagerHolder.parseAdMaterialData(mBanner, "_b", "_e");
    }
}

/*
 * Adapts the FL SDK interstitial to the framework's interstitial adapter. handle builds the SDK
 * object and requests an ad, its listener maps ready, display, close, click and failure callbacks
 * onto the base events, and showInterstitial later displays the loaded ad on a given activity.
 * biddingResult and destroy act on the same stored instance.
 */
package com.yd.saas.fl;

import android.app.Activity;

import com.fl.saas.adx.api.FLInterstitial;
import com.fl.saas.adx.base.exception.FLError;
import com.fl.saas.adx.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.fl.config.FlAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(value = 22, keyClass = FLInterstitial.class)
@SPI(AdapterAPI.class)
public class FlInterstitialAdapter extends AdViewInterstitialAdapter implements BiddingResult {

    private static final String TAG = CommConstant.getClassTag("FL", FlInterstitialAdapter.class);

    private FLInterstitial mInterstitialAd;

    @Override
    public void destroy() {
        super.destroy();
        // Cached adapters keep the SDK object through destroy; otherwise it is released and nulled
        // so biddingResult and showInterstitial become no-ops.
        if (mInterstitialAd != null && !isCache()) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // No-op when no interstitial exists. winnerAdvertiserId is not passed to the SDK.
        Optional.ofNullable(mInterstitialAd).ifPresent(ad -> ad.biddingResultUpload(isWin, winPrice, secondPrice));
    }

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d(TAG, "handle");
        // Unlike the banner adapter, a repeated handle does not destroy the earlier interstitial;
        // the field is simply overwritten.
        FlAdManagerHolder.init(getContext(), getAppId());
        mInterstitialAd = new FLInterstitial.Builder(activity)
                .setKey(getPosId())
                .setLinkId(getAdSource().req_id)
                .setInterstitialListener(new AdViewInterstitialListener() {
                    @Override
                    public void onAdReady() {
                        LogcatUtil.d(TAG, "onAdReady");
                        if (null != mInterstitialAd) {
                            if (getAdSource().isC2SBidAd) {
                                // Client-side bid price is taken from the SDK before the loaded
                                // event is raised; a destroyed (null) instance raises nothing.
                                setECPM(mInterstitialAd.getECPM());
                            }
                            onLoadedEvent();
                        }
                    }

                    @Override
                    public void onAdDisplay() {
                        LogcatUtil.d(TAG, "onAdDisplay");
                        onShowEvent();
                    }

                    @Override
                    public void onAdClosed() {
                        LogcatUtil.d(TAG, "onAdClosed");
                        onClosedEvent();
                    }

                    @Override
                    public void onAdClick(String dragDirection) {
                        LogcatUtil.d(TAG, "onAdClicked");
                        onClickedEvent();
                        // After the click is reported, the launching activity captured from handle
                        // is passed to the base checkReRequest.
                        checkReRequest(activity);
                    }

                    @Override
                    public void onAdFailed(FLError error) {
                        // Failures pass the SDK code and message straight into a YdError.
                        disposeError(new YdError(error.getCode(), error.getMsg()));
                    }
                })
                .build();
        mInterstitialAd.requestInterstitial();
    }

    @Override
    public void showInterstitial(Activity activity) {
        LogcatUtil.d(TAG, "showInterstitialAd activity");
        // Showing before handle, or after a non-cached destroy, does nothing.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        }
    }
}

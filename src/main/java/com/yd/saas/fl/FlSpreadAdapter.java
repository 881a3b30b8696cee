/*
 * Connects the FL SDK splash ad to the framework's splash adapter. The request uses two listeners:
 * the load listener receives the loaded ad object, records its bid price and hands the framework a
 * deferred show action, while the second listener maps failure, display, close and click callbacks
 * onto the base events. The built splash object is kept only for bidding feedback and release.
 */
package com.yd.saas.fl;

import android.app.Activity;

import com.fl.saas.adx.api.FLSpread;
import com.fl.saas.adx.base.exception.FLError;
import com.fl.saas.adx.base.interfaces.AdViewSpreadListener;
import com.fl.saas.adx.base.interfaces.SpreadLoadListener;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.fl.config.FlAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(value = 22, keyClass = FLSpread.class)
@SPI(AdapterAPI.class)
public class FlSpreadAdapter extends AdViewSpreadAdapter implements BiddingResult {

    private static final String TAG = CommConstant.getClassTag("FL", FlSpreadAdapter.class);

    private FLSpread flSpread;

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d(TAG, "handle");
        FlAdManagerHolder.init(getContext(), getAppId());
        flSpread = new FLSpread.Builder(activity)
                .setKey(getPosId())
                .setLinkId(getAdSource().req_id)
                .setSpreadLoadListener(new SpreadLoadListener() {
                    @Override
                    public void onADLoaded(SpreadAd ad) {
                        LogcatUtil.d(TAG, "onSplashAdLoad");
                        // A null ad from the SDK is ignored, so neither a loaded event nor an
                        // error is raised for it.
                        if (ad != null) {
                            if (FlSpreadAdapter.this.getAdSource().isC2SBidAd) {
                                // Price comes from the loaded ad object, not from flSpread as in
                                // the other FL adapters.
                                setECPM(ad.getEcpm());
                            }
                            // No view is passed; the ad is only displayed when the framework runs
                            // this action, which calls show on the loaded ad.
                            onSpreadLoadedEvent(null, () -> ad.show());
                        }
                    }
                })
                .setSpreadListener(new AdViewSpreadListener() {
                    @Override
                    public void onAdFailed(FLError error) {
                        // Unlike the other FL adapters, this builds the error through
                        // YdError.create rather than the constructor.
                        disposeError(YdError.create(error.getCode(), error.getMsg()));
                    }

                    @Override
                    public void onAdDisplay() {
                        LogcatUtil.d(TAG, "onAdDisplay");
                        onShowEvent();
                    }

                    @Override
                    public void onAdClose() {
                        LogcatUtil.d(TAG, "onAdClose");
                        onClosedEvent();
                    }

                    @Override
                    public void onAdClick(String dragDirection) {
                        LogcatUtil.d(TAG, "onAdClicked");
                        onClickedEvent();
                    }

                })
                .build();
        flSpread.requestSpread();
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // No-op if no splash was built. winnerAdvertiserId is dropped.
        Optional.ofNullable(flSpread).ifPresent(ad -> ad.biddingResultUpload(isWin, winPrice, secondPrice));
    }

    @Override
    public void destroy() {
        super.destroy();
        // A cached adapter keeps the splash object; otherwise it is released and cleared, after
        // which biddingResult does nothing.
        if (flSpread != null && !isCache()) {
            flSpread.destroy();
            flSpread = null;
        }
    }


}

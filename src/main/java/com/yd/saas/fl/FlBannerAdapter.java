/*
 * Bridges one banner slot between the framework's banner adapter contract and the FL SDK banner.
 * handle builds and requests the SDK banner, and its listener translates load, exposure, click,
 * close and failure callbacks into the base adapter's events. biddingResult forwards auction
 * outcomes to the same instance, and destroy releases it unless the adapter is cached.
 */
package com.yd.saas.fl;

import android.app.Activity;
import android.view.View;

import com.fl.saas.adx.api.FLBanner;
import com.fl.saas.adx.base.exception.FLError;
import com.fl.saas.adx.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.fl.config.FlAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(value = 22, keyClass = FLBanner.class)
@SPI(AdapterAPI.class)
public class FlBannerAdapter extends AdViewBannerAdapter implements BiddingResult {

    private static final String TAG = CommConstant.getClassTag("FL", FlBannerAdapter.class);

    private FLBanner banner;

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d(TAG, "handle");
        // Initialization runs on every handle call, before any SDK object is built.
        FlAdManagerHolder.init(getContext(), getAppId());
        // A repeated handle releases the earlier banner first, so only the newest request stays
        // live.
        if (banner != null) {
            banner.destroy();
        }
        banner = new FLBanner.Builder(activity)
                .setKey(getPosId())
                .setExpressWidth(getWidth()).setExpressHeight(getHeight())
                .setLinkId(getAdSource().req_id)
                .setBannerListener(new AdViewBannerListener() {
                    @Override
                    public void onReceived(View view) {
                        LogcatUtil.d(TAG, "onADReceive");
                        // Skips the load report if destroy has already cleared the field.
                        if (banner != null) {
                            if (getAdSource().isC2SBidAd) {
                                // For client-side bidding the SDK's price is stored before
                                // onLoadedEvent runs.
                                setECPM(banner.getECPM());
                            }
                            onLoadedEvent(view);
                        }
                    }

                    @Override
                    public void onAdExposure() {
                        LogcatUtil.d(TAG, "onAdExposure");
                        onShowEvent();
                    }

                    @Override
                    public void onAdClick(String dragDirection) {
                        LogcatUtil.d(TAG, "onAdClick");
                        onClickedEvent();
                    }

                    @Override
                    public void onClosed() {
                        LogcatUtil.d(TAG, "onClosed");
                        onClosedEvent();
                    }

                    @Override
                    public void onAdFailed(FLError error) {
                        // SDK code and message are copied unchanged into the framework's error.
                        disposeError(new YdError(error.getCode(), error.getMsg()));
                    }
                }).build();
        banner.requestBanner();
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // No-op if handle never ran or the banner was released. winnerAdvertiserId is not forwarded.
        Optional.ofNullable(banner).ifPresent(ad -> ad.biddingResultUpload(isWin, winPrice, secondPrice));
    }

    @Override
    public void destroy() {
        super.destroy();
        // While isCache() is true the banner survives destroy; otherwise it is released and the
        // field cleared, making later biddingResult and load callbacks no-ops.
        if (banner != null && !isCache()) {
            banner.destroy();
            banner = null;
        }
    }
}

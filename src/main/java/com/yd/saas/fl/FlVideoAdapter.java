/*
 * Wraps the FL SDK rewarded video for the framework's video adapter. handle builds the SDK video
 * and starts its request, the listener turns prepare, show, completion, reward, click, close and
 * failure callbacks into base events, and showRewardVideo plays the prepared video later. The
 * stored instance also receives bidding results and is released by destroy unless cached.
 */
package com.yd.saas.fl;

import android.app.Activity;

import com.fl.saas.adx.api.FLVideo;
import com.fl.saas.adx.base.exception.FLError;
import com.fl.saas.adx.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.fl.config.FlAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(value = 22, keyClass = FLVideo.class)
@SPI(AdapterAPI.class)
public class FlVideoAdapter extends AdViewVideoAdapter implements BiddingResult {

    private static final String TAG = CommConstant.getClassTag("FL", FlVideoAdapter.class);

    private FLVideo rewardVideoAD;

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d(TAG, "handle");
        FlAdManagerHolder.init(getContext(), getAppId());
        rewardVideoAD = new FLVideo.Builder(activity).setKey(getPosId())
                .setLinkId(getAdSource().req_id)
                .setVideoListener(new AdViewVideoListener() {
                    @Override
                    public void onAdShow() {
                        LogcatUtil.d(TAG, "onAdShow");
                        onShowEvent();
                    }

                    @Override
                    public void onAdClose() {
                        LogcatUtil.d(TAG, "onAdClose");
                        onClosedEvent();
                    }

                    @Override
                    public void onVideoPrepared() {
                        LogcatUtil.d(TAG, "onVideoPrepared");
                        // Preparation is the load signal here: bid price is read from the SDK and
                        // the loaded event raised, unless destroy already cleared the field.
                        if (null != rewardVideoAD) {
                            if (getAdSource().isC2SBidAd) {
                                setECPM(rewardVideoAD.getECPM());
                            }
                            onLoadedEvent();
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        LogcatUtil.d(TAG, "onVideoCompleted");
                        onVideoCompletedEvent();
                    }

                    @Override
                    public void onVideoReward(double rewardAmount) {
                        LogcatUtil.d(TAG, "onVideoReward");
                        // The SDK's reward amount is not passed on; only the reward event fires.
                        onRewardEvent();
                    }

                    @Override
                    public void onAdClick(String dragDirection) {
                        LogcatUtil.d(TAG, "onAdClick");
                        onClickedEvent();
                    }

                    @Override
                    public void onSkipVideo() {
                        // Skips are logged only; no base event is raised.
                        LogcatUtil.d(TAG, "onSkipVideo");
                    }

                    @Override
                    public void onAdFailed(FLError error) {
                        disposeError(new YdError(error.getCode(), error.getMsg()));
                    }
                }).build();
        rewardVideoAD.requestRewardVideo();
        // Logged right after the request call returns, not when the video is ready.
        LogcatUtil.d(TAG, "load");
    }

    @Override
    public void showRewardVideo() {
        LogcatUtil.d(TAG, "showRewardVideo");
        // Without a valid activity nothing happens at all, not even the error below; the activity
        // itself is not handed to show.
        getActivityValid().ifPresent(activity -> {
            if (rewardVideoAD != null) {
                rewardVideoAD.show();
            } else {
                // Called before a video was built, or after a non-cached destroy, this reports a
                // failure with fixed code 20407 instead of showing.
                onAdFailed(new YdError(20407,
                        "\u6210\u529f\u52a0\u8f7d\u5e7f\u544a\u540e\u518d\u8fdb\u884c\u5e7f\u544a\u5c55\u793a\uff01"));
            }
        });
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // No-op when no video was built. winnerAdvertiserId is not uploaded.
        Optional.ofNullable(rewardVideoAD).ifPresent(ad -> ad.biddingResultUpload(isWin, winPrice, secondPrice));
    }

    @Override
    public void destroy() {
        super.destroy();
        // When isCache() is true the video survives destroy; otherwise it is released and nulled,
        // so a later showRewardVideo takes the error branch.
        if (rewardVideoAD != null && !isCache()) {
            rewardVideoAD.destroy();
            rewardVideoAD = null;
        }
    }

}

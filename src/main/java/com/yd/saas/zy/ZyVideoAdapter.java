/*
 * Loads a rewarded video through the Octopus library after the shared initializer succeeds, and
 * plays it when the host asks. handle waits on ZyAdManagerHolder.init. It then creates the
 * RewardVideoAd bound to the activity, turns on native-browser opening and starts the load. The
 * listener forwards reward, show, click, close, load and failure to the base adapter. Unlike the
 * splash adapter, a successful load only raises onLoadedEvent; showRewardVideo later plays the ad
 * in a valid activity. mRewardVideoAd is the state shared by the listener, showRewardVideo,
 * destroy, biddingResult and getAdMaterialData.
 */
package com.yd.saas.zy;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.RewardVideoAdListener;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.zy.config.ZyAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(keyClass = {RewardVideoAd.class}, value = 24)
@SPI(AdapterAPI.class)
public class ZyVideoAdapter extends AdViewVideoAdapter implements BiddingResult, AdMaterial {

    final static  String TAG = CommConstant.getClassTag("ZY", ZyVideoAdapter.class);
    // Null until init succeeds inside handle. While it is null, showRewardVideo reports an error
    // and biddingResult does nothing.
    RewardVideoAd mRewardVideoAd;

    @Override
    public void handle(Activity activity) {
        ZyAdManagerHolder.init(getContext(), getAppId(), success -> {
            // Any value other than Boolean.TRUE, including null, ends here with an error and without
            // creating an ad.
            if (success != Boolean.TRUE) {
                disposeError(YdError.create(20412, "ZY init failed"));
                return;
            }

            // Built with the activity itself rather than its application context. The listener
            // reads the field, so late callbacks see its current value.
            mRewardVideoAd = new RewardVideoAd(activity, getPosId(), new RewardVideoAdListener() {
                @Override
                public void onRewarded(RewardItem rewardItem) {
                    LogcatUtil.d(TAG, "onAdReward");
                    onRewardEvent();

                }

                @Override
                public void onRewardVideoAdClosed() {
                    LogcatUtil.d(TAG, "onAdClose");
                    onClosedEvent();

                }

                @Override
                public void onRewardVideoAdShown() {
                    LogcatUtil.d(TAG, "onAdShown");
                    onShowEvent();

                }

                @Override
                public void onRewardVideoAdFailedToLoad(int errorCode) {
                    LogcatUtil.d(TAG, "onRewardVideoAdFailedToLoad");
                    // Keeps the library's error code beside 20412 so the cause travels with the
                    // failure.
                    disposeError(YdError.create(20412, errorCode,  "onRewardVideoAdFailedToLoad"));

                }

                @Override
                public void onRewardVideoAdLoaded() {
                    LogcatUtil.d(TAG, "onAdReceive");

                    // A load callback with no loaded ad is treated as no fill.
                    if (mRewardVideoAd != null && mRewardVideoAd.isLoaded()) {
                        // Only client-side bid sources set the eCPM from the ad's price.
                        if (getAdSource().isC2SBidAd) {
                            setECPM(mRewardVideoAd.getPrice());
                        }
                        // Only signals readiness; playback waits for showRewardVideo.
                        onLoadedEvent();
                    } else {
                        disposeError(YdError.create(20407, "ad no fill"));
                    }

                }

                // Cache status and completion are only logged and raise no adapter event.
                @Override
                public void onRewardVideoCached(boolean cached) {
                    LogcatUtil.d(TAG, "onRewardVideoCached");

                }

                @Override
                public void onRewardVideoAdClicked() {
                    LogcatUtil.d(TAG, "onAdClick");
                    onClickedEvent();

                }

                @Override
                public void onRewardVideoAdComplete() {
                    LogcatUtil.d(TAG, "onRewardVideoAdComplete");
                }
            });

            // Set before loadAd so the option applies to this request.
            mRewardVideoAd.openAdInNativeBrowser(true);
            mRewardVideoAd.loadAd();

        });

    }

    @Override
    public void showRewardVideo() {
        // An absent activity becomes null, so it takes the same failure path as a missing ad.
        Activity activity = getActivityValid().orElse(null);
        if (mRewardVideoAd == null || activity == null) {
            // Fails through onAdFailed with code 400 and returns without calling show.
            onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
            return;
        }
        mRewardVideoAd.show(activity);
    }
    @Override
    public void destroy() {
        super.destroy();
        // When isCache() is true, the ad survives the base destroy and can still be used.
        if (mRewardVideoAd != null && !isCache()) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // Does nothing if no ad was created. A win sends winPrice; a loss sends winPrice with a
        // source label taken from winnerAdvertiserId.
        Optional.ofNullable(mRewardVideoAd).ifPresent((rewardVideoAd)->{
            if (isWin) {
                rewardVideoAd.sendWinNotice(winPrice);
            } else {
                String sourceCode;
                // Ids 5, 8 and 9 and any unlisted id map to OTHER. For example, winnerAdvertiserId
                // 9 sends winPrice with OTHER.
                switch (winnerAdvertiserId) {
                    case 1:
                        sourceCode = "CSJ";
                        break;
                    case 2:
                        sourceCode = "GDT";
                        break;
                    case 3:
                        sourceCode = "KUAISHOU";
                        break;
                    case 4:
                        sourceCode = "JD";
                        break;
                    case 6:
                        sourceCode = "BAIDU";
                        break;
                    case 7:
                        sourceCode = "SIGMOB";
                        break;
                    case 10:
                        sourceCode = "QM";
                        break;
                    default:
                        sourceCode = "OTHER";
                        break;
                }
                // secondPrice is ignored; the loss notice carries winPrice, "1002" and the label.
                rewardVideoAd.sendLossNotice(winPrice, "1002", sourceCode);
            }
        });
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Reaches the material through four field names, a, E, c and b, one more step than the
        // splash adapter uses.
        return ZyAdManagerHolder.parseAdMaterialData(mRewardVideoAd, "a", "E", "c", "b");
    }
}

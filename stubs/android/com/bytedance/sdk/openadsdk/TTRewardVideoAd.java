// Stand-in for CSJ's (TT) SDK: rewarded video (plays, rewards and closes after Placeholder.PLAY_MS).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationManager;

import java.util.Collections;
import java.util.Map;

/**
 * This stub always grants the reward after PLAY_MS and never calls onSkippedVideo or onVideoError.
 * In the real SDK, skips, play errors and unverified rewards can occur.
 */
public class TTRewardVideoAd implements TTClientBidding {
    private final int price;
    private RewardAdInteractionListener listener;
    private final BidCache cache;

    TTRewardVideoAd(int price, String unitId) {
        this.price = price;
        this.cache = new BidCache(unitId);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public MediationManager getMediationManager() {
        return new MediationManager(String.valueOf(price));
    }

    /** Holds the price under "price"; an ad that keeps its bids in its cache holds none. */
    public Map<String, Object> getMediaExtraInfo() {
        return cache.isEmpty() ? Collections.singletonMap("price", price) : Collections.emptyMap();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder offers no app download, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void showRewardVideoAd(Activity activity) {
        View view = Placeholder.view(activity, "rewarded video", null, () -> listener.onAdVideoBarClick(), null);
        Placeholder.showFullScreen(activity, view);
        listener.onAdShow();
        Placeholder.post(() -> {
            Placeholder.remove(view);
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        }, Placeholder.PLAY_MS);
    }
}

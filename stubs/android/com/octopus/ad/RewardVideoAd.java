// Stand-in for Octopus's (ZY) SDK: rewarded video (plays, rewards and closes after Placeholder.PLAY_MS).
package com.octopus.ad;

import android.app.Activity;

public class RewardVideoAd extends BaseAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Activity activity, String unitId, RewardVideoAdListener listener) {
        super(activity, unitId, "rewarded video");
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void show(Activity activity) {
        if (!isLoaded()) {
            return;
        }
        view = Placeholder.view(activity, "rewarded video", null, listener::onRewardVideoAdClicked, null);
        Placeholder.showFullScreen(activity, view);
        listener.onRewardVideoAdShown();
        // No video plays: completion, reward and close follow after PLAY_MS, whether or not
        // anything was watched.
        Placeholder.post(() -> {
            if (close()) {
                listener.onRewardVideoAdComplete();
                listener.onRewarded(new RewardItem());
                listener.onRewardVideoAdClosed();
            }
        }, Placeholder.PLAY_MS);
    }

    @Override
    void onLoaded() {
        listener.onRewardVideoAdLoaded();
        listener.onRewardVideoCached(true);
    }

    @Override
    void onFailed(int code) {
        listener.onRewardVideoAdFailedToLoad(code);
    }
}

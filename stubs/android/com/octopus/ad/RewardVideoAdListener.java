// Stand-in for Octopus's (ZY) SDK: rewarded video callbacks.
package com.octopus.ad;

public interface RewardVideoAdListener {
    void onRewarded(RewardItem item);

    void onRewardVideoAdClosed();

    void onRewardVideoAdShown();

    void onRewardVideoAdFailedToLoad(int errorCode);

    void onRewardVideoAdLoaded();

    void onRewardVideoCached(boolean cached);

    void onRewardVideoAdClicked();

    void onRewardVideoAdComplete();
}

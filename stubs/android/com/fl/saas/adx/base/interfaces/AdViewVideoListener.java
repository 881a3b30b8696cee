// Stand-in for the FL ADX SDK: rewarded video callbacks.
package com.fl.saas.adx.base.interfaces;

import com.fl.saas.adx.base.exception.FLError;

public interface AdViewVideoListener {
    void onAdShow();

    void onAdClose();

    void onVideoPrepared();

    void onVideoCompleted();

    void onVideoReward(double rewardAmount);

    void onAdClick(String dragDirection);

    void onSkipVideo();

    void onAdFailed(FLError error);
}

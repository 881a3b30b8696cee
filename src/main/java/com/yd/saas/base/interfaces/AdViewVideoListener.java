/*
 * Callbacks across a rewarded video's life: shown, prepared, completed, rewarded with an amount,
 * skipped, clicked, closed, or failed.
 */
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewVideoListener {
    void onAdShow();

    void onAdClose();

    void onVideoPrepared();

    void onVideoReward(double amount);

    void onVideoCompleted();

    void onAdClick(String url);

    void onAdFailed(YdError error);

    void onSkipVideo();
}

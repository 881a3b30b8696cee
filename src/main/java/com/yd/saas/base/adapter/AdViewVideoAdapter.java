/*
 * Base of rewarded-video adapters. A subclass shows the ad through showRewardVideo and reports
 * completion and reward through the two event helpers. Request options set by setBuilder are read
 * through getBuilderFieldOptional, which stays empty while no builder is set.
 */
package com.yd.saas.base.adapter;

import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.common.util.feature.Function;
import com.yd.saas.common.util.feature.Optional;

/** Rewarded video. */
public abstract class AdViewVideoAdapter extends AdViewAdapter {
    private InnerVideoBuilder builder;

    public void setBuilder(InnerVideoBuilder builder) {
        this.builder = builder;
    }

    public abstract void showRewardVideo();

    protected void onVideoCompletedEvent() {
        event(AdRequest.COMPLETE);
    }

    protected void onRewardEvent() {
        event(AdRequest.REWARD);
    }

    /** An option of the app's request, e.g. getBuilderFieldOptional(InnerVideoBuilder::isExpress). */
    public <R> Optional<R> getBuilderFieldOptional(Function<InnerVideoBuilder, R> field) {
        return Optional.ofNullable(builder).map(field);
    }
}

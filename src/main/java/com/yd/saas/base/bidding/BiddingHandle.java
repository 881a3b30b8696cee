package com.yd.saas.base.bidding;

import android.content.Context;

import com.yd.saas.common.saas.bean.AdSource;

public interface BiddingHandle extends Bidding {
    /** Puts the network's bidding token into {@code source.buyer_id} before the ad is requested. */
    void handleBiddingSource(Context context, AdSource source);
}

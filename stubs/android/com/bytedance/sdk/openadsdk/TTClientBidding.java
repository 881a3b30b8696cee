// Stand-in for CSJ's (TT) SDK: client bidding, the auction's outcome told to a loaded ad; each call is
// recorded in Placeholder.bidNotices.
package com.bytedance.sdk.openadsdk;

public interface TTClientBidding {
    default void win(Double auctionBidToWin) {
        Placeholder.record(getClass().getSimpleName() + " win price=" + auctionBidToWin);
    }

    default void loss(Double auctionPrice, String lossReason, String winBidder) {
        Placeholder.record(getClass().getSimpleName() + " loss price=" + auctionPrice + " reason=" + lossReason + " winner=" + winBidder);
    }
}

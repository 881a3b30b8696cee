package com.yd.saas.base.bidding;

public interface BiddingResult {
    /** Tells a bidder whether it won, the winning price, the second price and the winner's advertiser id. */
    void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId);
}

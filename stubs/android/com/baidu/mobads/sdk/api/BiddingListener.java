// Stand-in for Baidu's (BD) ad SDK: the answer to a bidding win/loss notice.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean ok, String message, HashMap<String, Object> extra);
}

// Stand-in for CSJ's (TT) SDK: the bids an ad keeps, each creative's price in its JSON meta, where
// apps look for the price when the ad's extra info carries none.
package com.bytedance.sdk.openadsdk;

import com.bykv.vk.openvk.api.proto.Bridge;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One bid per "cache" and a number in the ad unit id, in its order (e.g. "tt-cache500-cache400"). */
final class BidCache {
    private Bid head;

    BidCache(String unitId) {
        Matcher m = Pattern.compile("cache(\\d+)").matcher(unitId == null ? "" : unitId);
        for (Bid last = null; m.find(); ) {
            Bid bid = new Bid(m.group(1));
            if (last == null) {
                head = bid;
            } else {
                last.next = bid;
            }
            last = bid;
        }
    }

    boolean isEmpty() {
        return head == null;
    }

    private static final class Bid {
        private final Creative creative;
        private Bid next;

        Bid(String price) {
            creative = new Creative("{\"price\":" + price + ",\"price_unit\":\"fen\"}");
        }
    }

    private static final class Creative implements Bridge {
        private final String meta;

        Creative(String meta) {
            this.meta = meta;
        }
    }
}

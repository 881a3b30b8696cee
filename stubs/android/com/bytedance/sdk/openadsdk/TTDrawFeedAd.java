// Stand-in for CSJ's (TT) SDK: a draw (full-screen vertical) feed ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, int price) {
        super(context, price);
    }
}

// Stand-in for CSJ's (TT) SDK: a feed ad (a native ad).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, int price) {
        super(context, price);
    }
}

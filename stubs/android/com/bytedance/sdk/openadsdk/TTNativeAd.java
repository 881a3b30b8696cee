// Stand-in for CSJ's (TT) SDK: a self-render native ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTNativeAd {
    final Context context;
    final int price;

    TTNativeAd(Context context, int price) {
        this.context = context;
        this.price = price;
    }
}

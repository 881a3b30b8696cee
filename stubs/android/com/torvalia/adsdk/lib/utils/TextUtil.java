// Stand-in for the FW (PtgAdSdk) ad SDK: text and collection helpers.
package com.torvalia.adsdk.lib.utils;

import java.util.Collection;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

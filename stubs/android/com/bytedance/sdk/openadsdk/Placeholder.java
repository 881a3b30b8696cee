// Stand-in for CSJ's (TT) SDK: the placeholder ad that every format loads and shows.
package com.bytedance.sdk.openadsdk;

import adstandin.AdPlaceholder;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ad unit id that is blank or contains "fail" gets no ad; one that contains "ecpm" and a number
 * (e.g. "tt-ecpm500") is priced at that number, any other at {@link #BASE_PRICE}.
 */
public final class Placeholder extends AdPlaceholder {
    public static final String NAME = "TT CSJ";
    public static final int COLOR = 0xFF1565C0;
    public static final int BASE_PRICE = 300;
    /** Win and loss notices the adapters sent, oldest first. */
    public static final List<String> bidNotices = new CopyOnWriteArrayList<>();

    private Placeholder() {
    }

    static int price(String unitId) {
        return price(unitId, BASE_PRICE);
    }

    static void record(String notice) {
        record(bidNotices, NAME, notice);
    }

    /** A solid block with the network's name: a tap runs onClick, the corner control runs onClose. */
    static FrameLayout view(Context context, String format, String closeLabel, Runnable onClick, Runnable onClose) {
        return view(NAME, COLOR, context, format, closeLabel, onClick, onClose);
    }
}

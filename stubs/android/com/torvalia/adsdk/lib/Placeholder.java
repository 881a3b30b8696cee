// Stand-in for the FW (PtgAdSdk) ad SDK: the placeholder ad that every format loads and shows.
package com.torvalia.adsdk.lib;

import adstandin.AdPlaceholder;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An slot id that is blank or contains "fail" gets no ad; one that contains "ecpm" and a number
 * (e.g. "fw-ecpm500") is priced at that number, any other at {@link #BASE_PRICE}.
 */
public final class Placeholder extends AdPlaceholder {
    public static final String NAME = "FW";
    public static final int COLOR = 0xFF6D4C41;
    public static final int BASE_PRICE = 180;
    /** Win and loss notices the adapters sent, oldest first. */
    public static final List<String> bidNotices = new CopyOnWriteArrayList<>();

    private Placeholder() {
    }

    public static int price(String unitId) {
        return price(unitId, BASE_PRICE);
    }

    public static void record(String notice) {
        record(bidNotices, NAME, notice);
    }

    /** A solid block with the network's name: a tap runs onClick, the corner control runs onClose. */
    public static FrameLayout view(Context context, String format, String closeLabel, Runnable onClick, Runnable onClose) {
        return view(NAME, COLOR, context, format, closeLabel, onClick, onClose);
    }
}

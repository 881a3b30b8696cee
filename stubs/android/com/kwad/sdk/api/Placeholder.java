// Stand-in for Kuaishou's (KS) SDK: the placeholder ad that every format loads and shows.
package com.kwad.sdk.api;

import adstandin.AdPlaceholder;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A scene whose ad unit (posId) is not above 0 gets no ad; every ad is priced at {@link #BASE_PRICE}. */
public final class Placeholder extends AdPlaceholder {
    public static final String NAME = "KS Kuaishou";
    public static final int COLOR = 0xFFC62828;
    public static final int BASE_PRICE = 280;
    /** Win and loss notices the adapters sent, oldest first. */
    public static final List<String> bidNotices = new CopyOnWriteArrayList<>();

    private Placeholder() {
    }

    static void record(String notice) {
        record(bidNotices, NAME, notice);
    }

    /** A solid block with the network's name: a tap runs onClick, the corner control runs onClose. */
    static FrameLayout view(Context context, String format, String closeLabel, Runnable onClick, Runnable onClose) {
        return view(NAME, COLOR, context, format, closeLabel, onClick, onClose);
    }
}

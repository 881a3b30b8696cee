// Stand-in for Octopus's (ZY) SDK: a loaded banner/native ad (placeholder view, title and text only).
package com.octopus.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.octopus.ad.model.ComplianceInfo;

import java.util.Collections;
import java.util.List;

public class NativeAdResponse {
    private final Context context;
    private final String format;
    private final int price;
    private NativeAdEventListener listener;
    private int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private View view;

    NativeAdResponse(Context context, String format, int price) {
        this.context = context;
        this.format = format;
        this.price = price;
    }

    public void setAdWidth(int widthPx) {
        adWidth = widthPx;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    /** The placeholder: a tap reports a click, "Close" takes it off and reports the close. */
    public View getNativeView() {
        if (view == null) {
            view = Placeholder.view(context, format, "Close", () -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            }, () -> {
                Placeholder.remove(view);
                if (listener != null) {
                    listener.onAdClose();
                }
            });
            view.setLayoutParams(new ViewGroup.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            Placeholder.whenShown(view, () -> {
                if (listener != null) {
                    listener.onADExposed();
                }
            });
        }
        return view;
    }

    public void bindView(ViewGroup container, NativeAdEventListener listener) {
        this.listener = listener;
        container.addView(getNativeView());
    }

    /** Self-rendered: the caller's views are the ad; a tap on a click view reports a click. */
    public void bindUnifiedView(ViewGroup container, List<View> clickViews, NativeAdEventListener listener) {
        this.listener = listener;
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> listener.onAdClick());
            }
        }
        Placeholder.whenShown(container, listener::onADExposed);
    }

    public void destroy() {
        Placeholder.remove(view);
        listener = null;
    }

    public int getPrice() {
        return price;
    }

    public boolean isVideo() {
        return false;
    }

    /** 1: opens a page (2 would be an app download). */
    public int getInteractionType() {
        // Fixed here, while a real response reports the interaction type of the ad it holds.
        return 1;
    }

    public String getTitle() {
        return Placeholder.NAME + " " + format + " ad";
    }

    public String getDescription() {
        return "Placeholder ad of the " + Placeholder.NAME + " stand-in";
    }

    /**
     * Null here, with no image URLs or icon below, where a real image ad carries its picture
     * links.
     */
    public String getImageUrl() {
        return null;
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    public String getIconUrl() {
        return null;
    }

    /** The media area: the placeholder block (clicks come through bindUnifiedView). */
    public View getVideoView(Context context) {
        return Placeholder.view(context, format, null, null, null);
    }

    public Bitmap getLogo(Context context) {
        return null;
    }

    public String getLogoUrl() {
        return null;
    }

    /** Only app-download ads carry compliance info. */
    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    public List<String> getVideoUrls() {
        return Collections.emptyList();
    }

    /**
     * Zero here, since no picture exists, while real ads report the picture's size.
     */
    public int getPictureWidth() {
        return 0;
    }

    public int getPictureHeight() {
        return 0;
    }
}

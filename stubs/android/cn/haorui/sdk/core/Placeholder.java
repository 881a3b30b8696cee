// Stand-in for HaoRui's (HY) SDK: the placeholder ad that every format loads and shows.
package cn.haorui.sdk.core;

import adstandin.AdPlaceholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.haorui.sdk.adsail_ad.nativ.NativeAdSlot;
import cn.haorui.sdk.core.ad.InteractionListener;

/**
 * An ad unit id that is blank or contains "fail" gets no ad; one that contains "ecpm" and a number
 * (e.g. "hy-ecpm500") is priced at that number, any other at {@link #BASE_PRICE}.
 */
public final class Placeholder extends AdPlaceholder {
    public static final String NAME = "HY HaoRui";
    public static final int COLOR = 0xFF00796B;
    public static final int BASE_PRICE = 200;

    private Placeholder() {
    }

    public static int price(String unitId) {
        return price(unitId, BASE_PRICE);
    }

    /** A solid block with the network's name: a tap runs onClick, the corner control runs onClose. */
    public static FrameLayout view(Context context, String format, String closeLabel, Runnable onClick, Runnable onClose) {
        return view(NAME, COLOR, context, format, closeLabel, onClick, onClose);
    }

    /** What every loaded ad shares: its data (title, price), its click listener, a one-time close. */
    public abstract static class Ad {
        private final NativeAdSlot adSlot;
        private InteractionListener interactionListener;
        private boolean closed;

        protected Ad(String posId, String format) {
            adSlot = new NativeAdSlot(NAME + " " + format + " ad", String.valueOf(price(posId)));
        }

        public NativeAdSlot getData() {
            return adSlot;
        }

        public void setInteractionListener(InteractionListener listener) {
            interactionListener = listener;
        }

        protected void click() {
            if (interactionListener != null) {
                interactionListener.onAdClicked();
            }
        }

        /** Takes the shown view off; true the first time only, so a close is reported once. */
        protected boolean close(View view) {
            if (closed) {
                return false;
            }
            closed = true;
            remove(view);
            return true;
        }
    }
}

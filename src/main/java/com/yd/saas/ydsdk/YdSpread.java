/*
 * Builds a splash request from a context, a position key and two optional listeners, and gives
 * AdRequest the format "spread" and the splash adapter class. requestSpread starts the base
 * request. The overridden delivery hooks send the loaded winner to the load listener, and failures
 * and ad events to the splash listener.
 */
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.adapter.AdRequest;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.config.exception.YdError;

/** A splash for a position: requestSpread(), then the app shows the loaded ad in its container. */
public class YdSpread extends AdRequest {
    private final SpreadLoadListener loadListener;
    private final AdViewSpreadListener listener;

    private YdSpread(Builder builder) {
        super(builder.context, builder.key, "spread", AdViewSpreadAdapter.class);
        loadListener = builder.loadListener;
        listener = builder.listener;
    }

    public void requestSpread() {
        request();
    }

    @Override
    protected void deliverLoaded(AdViewAdapter winner) {
        // The app gets a callback that shows the winner in a container it chooses; without a load
        // listener, the loaded ad is never handed out. The cast relies on the winner being of the
        // adapter class passed to super.
        if (loadListener != null) {
            loadListener.onADLoaded(container -> ((AdViewSpreadAdapter) winner).show(container));
        }
    }

    @Override
    protected void deliverFailed(YdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    protected void deliverEvent(int event) {
        // Events other than show, click and close are ignored, and clicks report an empty string.
        if (listener == null) {
            return;
        }
        if (event == SHOW) {
            listener.onAdDisplay();
        } else if (event == CLICK) {
            listener.onAdClick("");
        } else if (event == CLOSE) {
            listener.onAdClose();
        }
    }

    /**
     * The key defaults to null, and both listeners are optional.
     */
    public static class Builder {
        private final Context context;
        private String key;
        private SpreadLoadListener loadListener;
        private AdViewSpreadListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setSpreadLoadListener(SpreadLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}

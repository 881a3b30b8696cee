// Stand-in for CSJ's (TT) SDK: express ad; render() makes the placeholder, Close is the dislike choice.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationManager;

import java.util.Collections;
import java.util.Map;

public class TTNativeExpressAd implements TTClientBidding {
    private final Context context;
    private final AdSlot slot;
    private final int price;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        this.price = Placeholder.price(slot.codeId);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoAdStartPlay();

        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onClickRetry();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder has no video, so the listener is never called. */
    public void setVideoAdListener(ExpressVideoAdListener videoListener) {
    }

    /**
     * The activity goes unused in this stub: Close reports the choice straight away, whereas CSJ
     * first shows its dislike dialog in that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        View rendered = getExpressAdView();
        Placeholder.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(rendered, slot.expressWidth, slot.expressHeight);
            }
        }, 0);
    }

    public View getExpressAdView() {
        if (view == null) {
            view = Placeholder.view(context, "express", "Close", () -> {
                if (listener != null) {
                    listener.onAdClicked(view, 0);
                }
            }, () -> {
                Placeholder.remove(view);
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "close", false);
                }
            });
            Placeholder.whenShown(view, () -> {
                if (listener != null) {
                    listener.onAdShow(view, 0);
                }
            });
        }
        return view;
    }

    /** 3: a large image. */
    public int getImageMode() {
        return 3;
    }

    public MediationManager getMediationManager() {
        return new MediationManager(String.valueOf(price));
    }

    /** Holds the price under "price". */
    public Map<String, Object> getMediaExtraInfo() {
        return Collections.singletonMap("price", price);
    }

    public void destroy() {
        Placeholder.remove(view);
    }
}

// Stand-in for CSJ's (TT) SDK: ad loader; every format loads the placeholder (see Placeholder).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener::onError, () -> new TTRewardVideoAd(Placeholder.price(slot.codeId), slot.codeId), ads -> {
            listener.onRewardVideoAdLoad(ads.get(0));
            // Both cache callbacks fire at once with the load, because this stub downloads no
            // video. The real SDK calls them once the video has been cached.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ads.get(0));
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, () -> new TTNativeExpressAd(context, slot), listener::onNativeExpressAdLoad);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, () -> new TTNativeExpressAd(context, slot), listener::onNativeExpressAdLoad);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, listener::onError, () -> new TTFeedAd(context, Placeholder.price(slot.codeId)), listener::onFeedAdLoad);
    }

    public void loadStream(AdSlot slot, FeedAdListener listener) {
        load(slot, listener::onError, () -> new TTFeedAd(context, Placeholder.price(slot.codeId)), listener::onFeedAdLoad);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        load(slot, listener::onError, () -> new TTDrawFeedAd(context, Placeholder.price(slot.codeId)), listener::onDrawFeedAdLoad);
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        load(slot, listener::onError, () -> new TTNativeAd(context, Placeholder.price(slot.codeId)), listener::onNativeAdLoad);
    }

    /** Answers on the main thread: the error, or slot.adCount (at least one) new ads. */
    private <T> void load(AdSlot slot, ErrorCallback onError, Supplier<T> newAd, Consumer<List<T>> onLoad) {
        // Whether a load fails rests only on the code id here. The real SDK asks its ad server and
        // can report network or no-fill errors through onError.
        Placeholder.post(() -> {
            if (Placeholder.fails(slot.codeId)) {
                onError.onError(Placeholder.NO_AD, "no ad for code id '" + slot.codeId + "'");
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(newAd.get());
            }
            onLoad.accept(ads);
        }, 0);
    }
}

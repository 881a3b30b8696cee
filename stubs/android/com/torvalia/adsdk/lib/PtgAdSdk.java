// Stand-in for the FW (PtgAdSdk) ad SDK: SDK entry; init and loads answer as Placeholder says (init by the media id).
package com.torvalia.adsdk.lib;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.function.Consumer;

public final class PtgAdSdk {
    public static PtgSDKConfig config = new PtgSDKConfig.Builder().build();
    private static final PtgAdSdk INSTANCE = new PtgAdSdk();

    private PtgAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static PtgAdSdk get() {
        return INSTANCE;
    }

    /** Fails, as for an unknown media, when Placeholder gives the media id no ad. */
    public static void init(Context context, PtgSDKConfig sdkConfig, Callback callback) {
        config = sdkConfig;
        if (Placeholder.fails(sdkConfig.mediaId)) {
            callback.fail(Placeholder.NO_AD, "unknown media id '" + sdkConfig.mediaId + "'");
        } else {
            callback.success();
        }
    }

    public void loadBannerExpressAd(Activity activity, AdSlot slot, PtgAdNative.NativeExpressAdListener listener) {
        load(slot, listener::onError, () -> listener.onNativeExpressAdLoad(new PtgNativeExpressAd(activity, price(slot))));
    }

    public void loadInteractionExpressAd(Activity activity, AdSlot slot, PtgAdNative.InteractionExpressAdListener listener) {
        load(slot, listener::onError, () -> listener.onInteractionAdLoad(new PtgInteractionAd(price(slot))));
    }

    public void loadSplashAd(Activity activity, AdSlot slot, PtgAdNative.SplashAdListener listener) {
        load(slot, listener::onError, () -> listener.onSplashAdLoad(new PtgSplashAd(price(slot))));
    }

    public void loadRewardVideoAd(Activity activity, AdSlot slot, PtgAdNative.RewardVideoAdListener listener) {
        load(slot, listener::onError, () -> listener.onRewardVideoAdLoad(new PtgRewardVideoAd(price(slot))));
    }

    private static int price(AdSlot slot) {
        return Placeholder.price(slot.getPtgSlotId());
    }

    private static void load(AdSlot slot, Consumer<AdError> onError, Runnable onLoad) {
        Placeholder.post(() -> {
            if (Placeholder.fails(slot.getPtgSlotId())) {
                onError.accept(new AdErrorImpl(Placeholder.NO_AD, "no ad for slot id '" + slot.getPtgSlotId() + "'", null));
            } else {
                onLoad.run();
            }
        }, 0);
    }
}

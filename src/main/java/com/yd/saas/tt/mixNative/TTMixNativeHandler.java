/*
 * Loads ads from the ad SDK for the mixed-native framework and turns each loaded ad into a
 * TTNative or TTExpress wrapper. Each private loader carries a MixNativeLoad annotation naming the
 * type and style it serves. A loader builds an AdSlot from createDefaultAdSlot plus size settings,
 * creates a TTAdNative for the given Activity and passes in a new TTAdNativeListener. The listener
 * hands each loaded list to handleListAd with a factory for the matching wrapper and reports load
 * errors through onAdFailed. init sets up the SDK through TTAdManagerHolder with the context and
 * app id.
 */
package com.yd.saas.tt.mixNative;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.yd.saas.base.adapter.MixNativeAPI;
import com.yd.saas.base.adapter.MixNativeHandler;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.annotation.MixNativeLoad;
import com.yd.saas.base.innterNative.NativeStyle;
import com.yd.saas.base.innterNative.NativeType;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;
import com.yd.spi.SPI;

import java.util.List;
import java.util.Locale;

@Advertiser(value = 1, keyClass = TTAdNative.class)
@SPI(MixNativeAPI.class)
public class TTMixNativeHandler extends MixNativeHandler {
    private static final String TAG = CommConstant.getClassTag("TT", TTMixNativeHandler.class);

    /**
     * Indexed by type minus one in getType, so the order here is the mapping.
     */
    private static final NativeType[] nativeArray = new NativeType[]{NativeType.Feed, NativeType.Draw, NativeType.PreMovie};


    @Override
    public NativeType getType(int type) {
        // Type 1 gives Feed, 2 gives Draw and 3 gives PreMovie; 0, negatives and anything above 3
        // give None.
        if (type > 0 && type <= nativeArray.length) {
            return nativeArray[type - 1];
        }
        return NativeType.None;
    }

    @Override
    public void init() {
        TTAdManagerHolder.newInstance().init(getContext(), getAppId());
    }


    /**
     * Every request asks for one muted ad with deep links supported, and the surface-view setting
     * comes from isUseSurfaceView. The builder is returned unbuilt so callers can add sizes first.
     */
    private AdSlot.Builder createDefaultAdSlot(String codeId) {
        return new AdSlot.Builder().setCodeId(codeId)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setUseSurfaceView(isUseSurfaceView())
                        .build())
                .setSupportDeepLink(true);
    }


    private TTAdNative createTTAdNative(Activity activity) {
        return TTAdSdk.getAdManager().createAdNative(activity);
    }


    /**
     * One class implements all four load callbacks, so every loader can pass a new instance
     * whichever SDK load method it calls. Feed, draw and native lists become TTNative with the ad
     * source set, while express lists become TTExpress.
     */
    class TTAdNativeListener implements TTAdNative.NativeExpressAdListener, TTAdNative.FeedAdListener, TTAdNative.DrawFeedAdListener, TTAdNative.NativeAdListener {

        private TTAdNativeListener() {
        }

        @Override
        public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
            LogcatUtil.d(TAG, "onDrawFeedAdLoad");
            handleListAd(list, nativeAd -> new TTNative(getContext(), isGromore(), nativeAd).setAdSource(getAdSource()));
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            LogcatUtil.d(TAG, "onFeedAdLoad");
            handleListAd(list, nativeAd -> new TTNative(getContext(), isGromore(), nativeAd).setAdSource(getAdSource()));
        }

        @Override
        public void onNativeAdLoad(List<TTNativeAd> list) {
            LogcatUtil.d(TAG, "onNativeAdLoad");
            handleListAd(list, nativeAd -> new TTNative(getContext(), isGromore(), nativeAd).setAdSource(getAdSource()));
        }


        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            LogcatUtil.d(TAG, "onNativeExpressAdLoad");
            handleListAd(list,
                    nativeExpressAd -> new TTExpress(getContext(), nativeExpressAd, isGromore()));
        }

        @Override
        public void onError(int code, String message) {
            LogcatUtil.d(TAG, String.format(Locale.getDefault(), "onError, code:%d,msg:%s", code, message));
            // Shared by every load kind, so a failure from any loader is reported the same way.
            onAdFailed(YdError.create(code, message));
        }
    }


    @MixNativeLoad(type = NativeType.Feed ,style = NativeStyle.EXPRESS)
    @SuppressWarnings("unused")
    private void loadNativeExpressAd(Activity activity) {
        // With auto height the SDK receives height 0, so a 360-wide auto-height request sends
        // (360, 0).
        float expressViewHeight = getAdParams().isExpressAutoHeight() ? 0 : getAdParams().getExpressHeight();
        AdSlot adSlot = createDefaultAdSlot(getPosId())
                .setExpressViewAcceptedSize(getAdParams().getExpressWidth(), expressViewHeight)
                .build();

        // When isGromore is set, the express-sized slot is loaded through loadFeedAd. Results then
        // arrive in onFeedAdLoad and are wrapped as TTNative, not TTExpress.
        if (isGromore()) {
            createTTAdNative(activity).loadFeedAd(adSlot, new TTAdNativeListener());
        } else {
            createTTAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNativeListener());
        }
    }

    @MixNativeLoad(type = NativeType.Draw ,style = NativeStyle.EXPRESS)
    @SuppressWarnings("unused")
    private void loadExpressDrawFeedAd(Activity activity) {
        float expressViewHeight = getAdParams().getExpressHeight();
        // A zero or negative configured height falls back to the screen height converted by
        // px2dip, so the draw ad is sized to the full screen.
        if (expressViewHeight <= 0) {
            expressViewHeight = DeviceUtil.px2dip(DeviceUtil.getMobileHeight());
        }
        AdSlot adSlot = createDefaultAdSlot(getPosId())
                .setExpressViewAcceptedSize(getAdParams().getExpressWidth(), expressViewHeight)
                .build();
        createTTAdNative(activity).loadExpressDrawFeedAd(adSlot, new TTAdNativeListener());
    }


    /**
     * Shared by the banner and interstitial loaders, which differ only in the native ad type
     * number passed here, 1 or 2.
     */
    private void loadTTNativeAdLoad(Activity activity, int adType) {
        AdSlot.Builder builder = createDefaultAdSlot(getPosId())
                .setImageAcceptedSize(getAdParams().getImageAcceptedWidth(), getAdParams().getImageAcceptedHeight())
                .setNativeAdType(adType);
        createTTAdNative(activity).loadNativeAd(builder.build(), new TTAdNativeListener());
    }

    @MixNativeLoad(type = NativeType.Banner ,style = NativeStyle.NATIVE)
    @SuppressWarnings("unused")
    private void loadBannerNativeAd(Activity activity) {
        loadTTNativeAdLoad(activity, 1);
    }

    @MixNativeLoad(type = NativeType.Interstitial ,style = NativeStyle.NATIVE)
    @SuppressWarnings("unused")
    private void loadInterstitialNativeAd(Activity activity) {
        loadTTNativeAdLoad(activity, 2);
    }

    @MixNativeLoad(type = NativeType.Feed ,style = NativeStyle.NATIVE)
    @SuppressWarnings("unused")
    private void loadNativeFeedAd(Activity activity) {
        // Native feed requests set only an accepted image size; no express view size is given.
        AdSlot adSlot = createDefaultAdSlot(getPosId())
                .setImageAcceptedSize(getAdParams().getImageAcceptedWidth(), getAdParams().getImageAcceptedHeight())
                .build();
        createTTAdNative(activity).loadFeedAd(adSlot, new TTAdNativeListener());
    }

    @MixNativeLoad(type = NativeType.PreMovie ,style = NativeStyle.NATIVE)
    @SuppressWarnings("unused")
    private void loadStream(Activity activity) {
        AdSlot adSlot = createDefaultAdSlot(getPosId())
                .setImageAcceptedSize(getAdParams().getImageAcceptedWidth(), getAdParams().getImageAcceptedHeight())
                .build();
        createTTAdNative(activity).loadStream(adSlot, new TTAdNativeListener());
    }

    @MixNativeLoad(type = NativeType.Draw ,style = NativeStyle.NATIVE)
    @SuppressWarnings("unused")
    private void loadDrawFeedAd(Activity activity) {
        AdSlot adSlot = createDefaultAdSlot(getPosId())
                .setImageAcceptedSize(getAdParams().getImageAcceptedWidth(), getAdParams().getImageAcceptedHeight())
                .build();
        createTTAdNative(activity).loadDrawFeedAd(adSlot, new TTAdNativeListener());
    }

    // Maps the SDK image mode to the internal ad type
    protected static int formatTTAdType(int imageMode) {
        // Modes 2, 3 and 16 give 1, mode 4 gives 2, and modes 5 and 15 give 3. Any other mode
        // stays 0, so mode 15 returns 3 and mode 7 returns 0.
        int adType = 0;
        if (imageMode == 2
                || imageMode == 3
                || imageMode == 16) {
            adType = 1;

        } else if (imageMode == 4) {
            adType = 2;

        } else if (imageMode == 5 || imageMode == 15) {
            adType = 3;
        }
        return adType;
    }
}

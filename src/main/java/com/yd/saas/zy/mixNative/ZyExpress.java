/*
 * Adapts an express-style ad from the com.octopus.ad SDK to the BaseLoadNativeAd pipeline. The SDK
 * calls onAdLoaded or onAdFailed, which pass the response to handleAd or report a load error.
 * Later, render binds the response into one FrameLayout and forwards the SDK's click, exposure,
 * render-failure and close callbacks to the base event methods. The material returns that same
 * FrameLayout as its media view, so the host displays the view the SDK draws into.
 */
package com.yd.saas.zy.mixNative;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.yd.saas.api.mixNative.NativeLoadListener;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.bidding.C2SBiddingECPM;
import com.yd.saas.base.innterNative.BaseLoadNativeAd;
import com.yd.saas.base.innterNative.NativeExpressMaterial;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.zy.config.ZyAdManagerHolder;

public class ZyExpress extends BaseLoadNativeAd<NativeAdResponse> implements NativeAdListener, C2SBiddingECPM, AdMaterial {
    private final static String TAG = CommConstant.getClassTag("ZY", ZyExpress.class);
    /**
     * Shared ad container, created lazily by whichever of render or getAdMediaView runs first, so
     * both end up using the same instance.
     */
    private FrameLayout frameLayout;

    public ZyExpress(@NonNull Context context,
                     @NonNull NativeLoadListener loadListener) {
        super(context, loadListener);
    }

    @Override
    public int getC2SBiddingECPM() {
        // Client-side bid price: the response's price when getNativeAdOpt holds one, otherwise 0.
        return getNativeAdOpt().map(NativeAdResponse::getPrice).orElse(0);
    }

    @Override
    public void onAdLoaded(NativeAdResponse nativeAdRsp) {
        LogcatUtil.d(TAG, "onAdLoaded");
        handleAd(nativeAdRsp);
    }

    @Override
    public void onAdFailed(int code) {
        LogcatUtil.d(TAG, "onAdFailed");
        // 失败
        onLoadFailed(YdError.create(20412, code, "onAdFailed"));
    }

    @Override
    protected void init(@NonNull NativeAdResponse nativeAd) {

    }

    @Override
    protected void render(NativeAdResponse ad, NativePrepareInfo prepareInfo) {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(getContext());
        }

        // The SDK renders into the container. Each event is logged and sent to the matching base
        // hook, and a render failure goes through onLoadFailed with the same error code as a load
        // failure.
        ad.bindView(frameLayout, new NativeAdEventListener() {
            @Override
            public void onAdClick() {
                LogcatUtil.d(TAG, "onADClicked");
                onAdClickedEvent();
            }

            @Override
            public void onADExposed() {
                LogcatUtil.d(TAG, "onAdExpose");
                onAdImpressedEvent();
            }

            @Override
            public void onAdRenderFailed(int code) {
                LogcatUtil.d(TAG, "onAdRenderFailed");
                onLoadFailed(YdError.create(20412, code, "onAdRenderFailed"));
            }

            @Override
            public void onAdClose() {
                LogcatUtil.d(TAG, "onADClosed");
                onAdCloseEvent();
            }
        });

    }

    @Override
    protected NativeMaterial createNativeMaterial(@NonNull NativeAdResponse ad) {
        // Express material carries no text or video data: title and description are null, and type
        // and duration are 0, so only the media view is meaningful.
        return new NativeExpressMaterial() {

            @Override
            public View getAdMediaView() {
                if (frameLayout == null) {
                    frameLayout = new FrameLayout(getContext());
                }
                return frameLayout;
            }

            @Override
            public int getAdType() {
                return 0;
            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public double getVideoDuration() {
                return 0;
            }
        };
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // super.destroy runs before the SDK response is released, and nothing is released when no
        // response is present.
        getNativeAdOpt().ifPresent(NativeAdResponse::destroy);
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        return ZyAdManagerHolder.parseAdMaterialData(getNativeAd(), "M");
    }

    @Override
    public String getMaterialJson() {
        return ZyAdManagerHolder.getAdDataJson(getNativeAd());
    }
}

package com.yd.saas.tt.mixNative;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.innterNative.BaseNativeAd;
import com.yd.saas.base.innterNative.NativeExpressMaterial;
import com.yd.saas.common.saas.bean.AdSource;

/** A CSJ self-render (feed, draw or plain native) ad. CSJ's ad object gives this SDK no content to read. */
public class TTNative extends BaseNativeAd<TTNativeAd> {
    private AdSource adSource;

    /** isGromore: whether the ad came through GroMore; a self-render ad is handled the same either way. */
    public TTNative(Context context, boolean isGromore, TTNativeAd nativeAd) {
        super(context, nativeAd);
    }

    public TTNative setAdSource(AdSource adSource) {
        this.adSource = adSource;
        return this;
    }

    @Override
    protected void init(@NonNull TTNativeAd nativeAd) {
    }

    @Override
    protected void render(TTNativeAd nativeAd, NativePrepareInfo info) {
    }

    @Override
    protected NativeMaterial createNativeMaterial(@NonNull TTNativeAd nativeAd) {
        return new NativeExpressMaterial() {
            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public int getAdType() {
                return 0;
            }

            @Override
            public double getVideoDuration() {
                return 0;
            }

            @Override
            public View getAdMediaView() {
                return null;
            }
        };
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }
}

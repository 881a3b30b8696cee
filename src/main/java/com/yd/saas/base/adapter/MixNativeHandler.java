/*
 * Base of a network's mixed-native loader, which is also the load listener for the ads it wraps.
 * Each loaded ad is kept in a list that destroy releases and then empties. Subclasses supply
 * set-up and type mapping. They pass a network's result list with a wrapping function to
 * handleListAd. That reports one failure for a null or empty list, or else one loaded event per
 * item.
 */
package com.yd.saas.base.adapter;

import android.content.Context;

import com.yd.saas.api.mixNative.NativeAdParams;
import com.yd.saas.api.mixNative.NativeLoadListener;
import com.yd.saas.base.innterNative.BaseNativeAd;
import com.yd.saas.base.innterNative.NativeType;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.feature.Function;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

/** A network's mixed-native loader: collects the native ads its load methods bring. */
public abstract class MixNativeHandler implements MixNativeAPI, NativeLoadListener {
    private final NativeAdParams adParams = new NativeAdParams();
    private final List<BaseNativeAd<?>> ads = new ArrayList<>();
    private Context context;
    private AdSource adSource;

    /** Sets up the network's SDK. */
    public void init() {
    }

    /** The native type a config type number stands for. */
    public NativeType getType(int type) {
        // The base maps every number to None, so a handler that does not override this recognises
        // no type.
        return NativeType.None;
    }

    public void destroy() {
        // Destroys every collected ad and then clears the list, so a second destroy finds nothing
        // to release.
        for (BaseNativeAd<?> ad : ads) {
            ad.destroy();
        }
        ads.clear();
    }

    public Context getContext() {
        return context;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public String getAppId() {
        return adSource.app_id;
    }

    public String getPosId() {
        return adSource.tagid;
    }

    public boolean isCache() {
        return false;
    }

    public boolean isGromore() {
        return adSource.isGromore();
    }

    /** Video in native ads plays on a TextureView. */
    public boolean isUseSurfaceView() {
        return false;
    }

    public NativeAdParams getAdParams() {
        return adParams;
    }

    protected <T> void handleListAd(List<T> list, Function<T, BaseNativeAd<?>> wrap) {
        if (list == null || list.isEmpty()) {
            onAdFailed(YdError.create(20407, "no native ad"));
            return;
        }
        for (T item : list) {
            // Each wrapper goes through onAdLoaded, so a subclass that overrides it must call
            // super to keep the ad in the list that destroy releases.
            onAdLoaded(wrap.apply(item));
        }
    }

    @Override
    public void onAdLoaded(BaseNativeAd<?> ad) {
        ads.add(ad);
    }

    @Override
    public void onAdFailed(YdError error) {
        // Failures are only logged here, and nothing is added to the list.
        LogcatUtil.d("YdSDK-MixNative", "failed: " + error);
    }
}

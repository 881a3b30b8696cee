/*
 * Wraps one network native ad of type T. The ad arrives either in the constructor or later through
 * setNativeAd, and init runs each time an ad is stored. Subclasses supply rendering, material
 * building and whether the ad is express. The event helpers log click, impression, video and close
 * events under a tag made from the subclass name, and go silent once destroy has been called.
 */
package com.yd.saas.base.innterNative;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.interfaces.AdMaterialJson;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

/** One native ad of a network, wrapped: set up once the network's ad exists, rendered where the app shows it. */
public abstract class BaseNativeAd<T> implements AdMaterialJson {
    private final Context context;
    private T nativeAd;
    private boolean destroyed;

    protected BaseNativeAd(Context context, T nativeAd) {
        this.context = context;
        // A null ad skips set-up, and wrappers that learn of the ad later store it through
        // setNativeAd.
        if (nativeAd != null) {
            setNativeAd(nativeAd);
        }
    }

    /**
     * Package-private, so only wrappers in this package, such as BaseLoadNativeAd, can supply the
     * ad after construction.
     */
    void setNativeAd(@NonNull T ad) {
        nativeAd = ad;
        init(ad);
    }

    protected abstract void init(@NonNull T nativeAd);

    protected abstract void render(T nativeAd, NativePrepareInfo info);

    protected abstract NativeMaterial createNativeMaterial(@NonNull T nativeAd);

    public abstract boolean isNativeExpress();

    /** Stops the events; subclasses release the network's ad after calling this. */
    public void destroy() {
        // Only sets the flag that silences event logging; the network ad itself is left for the
        // subclass to release.
        destroyed = true;
    }

    public Context getContext() {
        return context;
    }

    public T getNativeAd() {
        return nativeAd;
    }

    public Optional<T> getNativeAdOpt() {
        return Optional.ofNullable(nativeAd);
    }

    @Override
    public String getMaterialJson() {
        // Empty by default, for wrappers that have no material to report.
        return "";
    }

    protected void onAdClickedEvent() {
        event("click");
    }

    protected void onAdImpressedEvent() {
        event("impression");
    }

    protected void onAdFailedEvent(YdError error) {
        event("failed " + error);
    }

    protected void onAdVideoStartEvent() {
        event("video start");
    }

    protected void onAdVideoProgress(long position) {
        event("video at " + position);
    }

    protected void onAdVideoEndEvent() {
        event("video end");
    }

    protected void onAdCloseEvent() {
        event("close");
    }

    private void event(String what) {
        if (!destroyed) {
            // The tag uses the runtime subclass name; for example, a class named FeedAd logs under
            // YdSDK-Native-FeedAd.
            LogcatUtil.d("YdSDK-Native-" + getClass().getSimpleName(), what);
        }
    }
}

/*
 * Default answers for the material of a template ad, whose look the network renders itself. The
 * defaults are size 0×0, not an app ad, and no images, icon, call to action, logo, app info or
 * video URL. A subclass fills in the remaining members and overrides any of these it can answer.
 */
package com.yd.saas.base.innterNative;

import android.graphics.Bitmap;

import com.yd.saas.api.mixNative.NativeAdAppInfo;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.common.util.feature.Size;

import java.util.Collections;
import java.util.List;

/** Material of a template (express) ad: the network renders it, so only its view and a few facts exist. */
public abstract class NativeExpressMaterial implements NativeMaterial {
    @Override
    public Size getSize() {
        // Returns a new 0×0 Size on each call, so callers get no real dimensions from this
        // default.
        return new Size(0, 0);
    }

    @Override
    public boolean isNativeAppAd() {
        return false;
    }

    @Override
    public String getMainImageUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        // An empty list rather than null, so callers can loop over it without a null check.
        return Collections.emptyList();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public Bitmap getAdLogoBitmap() {
        return null;
    }

    @Override
    public String getAdLogoUrl() {
        return null;
    }

    @Override
    public NativeAdAppInfo getAdAppInfo() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }
}

/*
 * Native ad wrapper for networks that deliver the ad through a callback after the wrapper exists.
 * It is made with no ad. A subclass's callback then passes the ad to handleAd, which sets it up
 * and reports the wrapper to the load listener, or passes an error to onLoadFailed. It also builds
 * overlay views: a lazily made container, shake prompts of icon plus text on a translucent
 * backdrop, and a bottom text bar whose height follows a scale type.
 */
package com.yd.saas.base.innterNative;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.saas.api.mixNative.NativeLoadListener;
import com.yd.saas.base.widget.ShakeView;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

/** A native ad that is its network's load listener: the ad arrives after it is made. */
public abstract class BaseLoadNativeAd<T> extends BaseNativeAd<T> {
    private final NativeLoadListener loadListener;
    private FrameLayout nativeAdView;

    protected BaseLoadNativeAd(Context context, NativeLoadListener loadListener) {
        // Passing null stops the base constructor from calling init, since no ad exists yet.
        super(context, null);
        this.loadListener = loadListener;
    }

    protected void handleAd(T ad) {
        // setNativeAd runs init before the listener hears of the ad, so the listener always gets a
        // ready wrapper.
        setNativeAd(ad);
        loadListener.onAdLoaded(this);
    }

    protected void onLoadFailed(YdError error) {
        loadListener.onAdFailed(error);
    }

    /** The container the ad is bound into. */
    public ViewGroup getNativeAdView() {
        // Made on first request and reused, so every call returns the same container.
        if (nativeAdView == null) {
            nativeAdView = new FrameLayout(getContext());
        }
        return nativeAdView;
    }

    public View getShakeTipsView() {
        return shakeView("摇一摇");
    }

    public View getSpreadShakesView() {
        return shakeView("摇一摇或点击 了解更多");
    }

    public View getInterstitalShakesView() {
        return shakeView("摇一摇 了解更多");
    }

    public View getTemplateShakesView() {
        return shakeView("摇一摇");
    }

    public View getAreaShakesView() {
        return shakeView("摇动手机或点击此区域 了解更多");
    }

    /** A "tap to learn more" bar; scale type 1 and 2 make it taller. */
    public View getTipsView(int scaleType) {
        TextView tips = label("点击跳转详情页或第三方应用");
        tips.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(48 * (1 + Math.max(0, Math.min(scaleType, 2)))), Gravity.BOTTOM));
        return tips;
    }

    private View shakeView(String text) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Alpha 0x99 (153 of 255) makes the black backdrop about 60% opaque.
        root.setBackgroundColor(0x99000000);
        ShakeView shake = new ShakeView(getContext());
        // The ShakeView's parent is this root, so once its callback is on, a shake clicks the
        // whole prompt.
        root.addView(shake, new LinearLayout.LayoutParams(DeviceUtil.dip2px(40), DeviceUtil.dip2px(40)));
        root.addView(label(text));
        return root;
    }

    private TextView label(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        return label;
    }
}

/*
 * Base for banner adapters. The request size follows the screen width in dp, with height at
 * 100/640 of it. The view a network loaded is stored before success is reported.
 */
package com.yd.saas.base.adapter;

import android.view.View;

import com.yd.saas.config.utils.DeviceUtil;

/** Banner: screen wide, 640:100. */
public abstract class AdViewBannerAdapter extends AdViewAdapter {
    private View bannerView;

    /** Width in dp. */
    protected int getWidth() {
        return DeviceUtil.px2dip(DeviceUtil.getMobileWidth());
    }

    /** Height in dp. */
    protected int getHeight() {
        // Example: a width of 360 dp gives 360*100/640 = 56 dp, since integer division rounds
        // down.
        return getWidth() * 100 / 640;
    }

    protected void onLoadedEvent(View view) {
        // Stored first, so the view is already readable when the load report reaches the request.
        bannerView = view;
        onLoadedEvent();
    }

    public View getBannerView() {
        return bannerView;
    }
}

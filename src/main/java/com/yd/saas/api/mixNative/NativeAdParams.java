package com.yd.saas.api.mixNative;

import com.yd.saas.config.utils.DeviceUtil;

/** Sizes asked of the networks for native ads: template width in dp (height 0 = automatic), image in px. */
public class NativeAdParams {
    private final float expressWidth = DeviceUtil.px2dip(DeviceUtil.getMobileWidth());
    private final float expressHeight = 0;
    private final int imageAcceptedWidth = DeviceUtil.getMobileWidth();
    private final int imageAcceptedHeight = DeviceUtil.getMobileWidth() * 9 / 16;

    public boolean isExpressAutoHeight() {
        return expressHeight <= 0;
    }

    public float getExpressWidth() {
        return expressWidth;
    }

    public float getExpressHeight() {
        return expressHeight;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }
}

// Stand-in for the FW (PtgAdSdk) ad SDK: messages of its error codes.
package com.torvalia.adsdk.lib.constants;

public final class PtgErrorCode {
    private PtgErrorCode() {
    }

    public static String AD_SLOT_ERROR() {
        return "ad slot error";
    }

    public static String AD_DATA_ERROR() {
        return "ad data error";
    }

    public static String AD_STYLE_ERROR() {
        return "ad style error";
    }
}

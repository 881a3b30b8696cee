package com.yd.saas.api.mixNative;

/** The compliance facts of an app-download ad. */
public interface NativeAdAppInfo {
    String getAppName();

    String getPublisher();

    String getAppVersion();

    String getAppPrivacyUrl();

    String getAppPermissionUrl();

    String getFunctionUrl();

    ClickEvent getFunctionClick();

    ClickEvent getPermissonClick();

    ClickEvent getPrivacyClick();

    /** A network's own handling of a tap on one of the compliance links. */
    interface ClickEvent {
    }
}

package com.yd.saas.common.util;

public final class CommConstant {
    private CommConstant() {
    }

    /** Log tag of a class of one network, e.g. "YdSDK-FL-FlVideoAdapter". */
    public static String getClassTag(String network, Class<?> cls) {
        return "YdSDK-" + network + "-" + cls.getSimpleName();
    }
}

package com.yd.saas.config.utils;

/** Whether the networks may read the OAID themselves, and the value the app gives when not. */
public final class OaidUtils {
    private static boolean isCanUseOAID = true;
    private static String oaid = "";

    private OaidUtils() {
    }

    public static void setIsCanUseOAID(boolean canUse) {
        isCanUseOAID = canUse;
    }

    public static boolean isIsCanUseOAID() {
        return isCanUseOAID;
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }
}

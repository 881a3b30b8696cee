// Stand-in for Octopus's (ZY) SDK: SDK entry (init and settings).
package com.octopus.ad;

import android.content.Context;

public final class Octopus {
    private Octopus() {
    }

    /** The placeholder ads need no account or device data, so there is nothing to set up. */
    public static void init(Context context, String appId, OctopusAdSdkController sdkController) {
    }

    public static void setIsDownloadDirect(boolean direct) {
    }

    public static String getSdkVersion() {
        return "1.0.0-standin";
    }
}

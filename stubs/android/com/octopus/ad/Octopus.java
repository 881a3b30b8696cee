// Stand-in for Octopus's (ZY) SDK: SDK entry (init and settings).
package com.octopus.ad;

import android.content.Context;

public final class Octopus {
    private Octopus() {
    }

    /**
     * The placeholder ads need no account or device data, so there is nothing to set up; an app id
     * that Placeholder gives no ad is refused with an exception, as a bad set-up is.
     */
    public static void init(Context context, String appId, OctopusAdSdkController sdkController) {
        if (Placeholder.fails(appId)) {
            throw new IllegalArgumentException("unknown app id '" + appId + "'");
        }
    }

    public static void setIsDownloadDirect(boolean direct) {
    }

    public static String getSdkVersion() {
        return "1.0.0-standin";
    }
}

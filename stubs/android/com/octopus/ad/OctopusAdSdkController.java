// Stand-in for Octopus's (ZY) SDK: the media's privacy switches the SDK asks; defaults allow all.
package com.octopus.ad;

public class OctopusAdSdkController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getImei() {
        return "";
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public String getOaid() {
        return "";
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanShake() {
        return true;
    }

    public boolean isCanUseAppList() {
        return true;
    }
}

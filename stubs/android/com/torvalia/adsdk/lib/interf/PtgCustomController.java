// Stand-in for the FW (PtgAdSdk) ad SDK: the media's privacy switches (defaults: SDK may collect).
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.model.AdLocation;

import java.util.ArrayList;
import java.util.List;

public class PtgCustomController {
    public String getMediaDeviceImei() {
        return "";
    }

    public boolean isAllowSDKObtainAndroidId() {
        return true;
    }

    public String getMediaAndroidId() {
        return "";
    }

    public boolean isAllowSDKObtainOaId() {
        return true;
    }

    public String getMediaDeviceOaId() {
        return "";
    }

    public String getMediaMacAddress() {
        return "";
    }

    public boolean isAllowSDKObtainLocation() {
        return true;
    }

    public AdLocation getMediaLocation() {
        return null;
    }

    public boolean isAllowSDKInstallList() {
        return true;
    }

    public List<String> getMediaInstalledPackages() {
        return new ArrayList<>();
    }

    public String getAliBoot() {
        return "";
    }

    public String getAliUpdate() {
        return "";
    }
}

// Stand-in for the FW (PtgAdSdk) ad SDK: details of the app an ad promotes.
package com.torvalia.adsdk.lib.model;

import com.torvalia.WechatExt;

public class AppInfo {
    private String iconUrl;
    private String name;
    private String packageName;
    private String appVersion;
    private String developers;
    private String privacyProtocolUrl;
    private String permissionProtocolUrl;
    private String functionDescUrl;
    private WechatExt wechatExt;

    public void setIcon_url(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackage_name(String packageName) {
        this.packageName = packageName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public void setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
    }

    public void setPermissionProtocolUrl(String permissionProtocolUrl) {
        this.permissionProtocolUrl = permissionProtocolUrl;
    }

    public void setFunctionDescUrl(String functionDescUrl) {
        this.functionDescUrl = functionDescUrl;
    }

    public void setWechatExt(WechatExt wechatExt) {
        this.wechatExt = wechatExt;
    }
}

// Stand-in for Octopus's (ZY) SDK: compliance details of an app-download ad.
package com.octopus.ad.model;

public interface ComplianceInfo {
    String getAppName();

    String getDeveloperName();

    String getAppVersion();

    String getPrivacyUrl();

    String getPermissionsUrl();

    String getFunctionDescUrl();
}

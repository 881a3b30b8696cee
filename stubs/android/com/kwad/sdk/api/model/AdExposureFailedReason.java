// Stand-in for Kuaishou's (KS) SDK: why an ad lost a bid (the winner's price and network).
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}

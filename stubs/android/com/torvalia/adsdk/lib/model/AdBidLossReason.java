// Stand-in for the FW (PtgAdSdk) ad SDK: why an ad lost a bid.
package com.torvalia.adsdk.lib.model;

public class AdBidLossReason {
    private int winPrice;
    private String lossCode;
    private String winAdnId;

    public void setWinPrice(int winPrice) {
        this.winPrice = winPrice;
    }

    public void setLossCode(String lossCode) {
        this.lossCode = lossCode;
    }

    public void setWinAdnId(String winAdnId) {
        this.winAdnId = winAdnId;
    }

    @Override
    public String toString() {
        return "winPrice=" + winPrice + " lossCode=" + lossCode + " winAdnId=" + winAdnId;
    }
}

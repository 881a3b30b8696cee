// Stand-in for the FW (PtgAdSdk) ad SDK: init settings (accepted; the placeholder needs none).
package com.torvalia.adsdk.lib;

import com.torvalia.adsdk.lib.interf.PtgCustomController;

public class PtgSDKConfig {
    private PtgSDKConfig() {
    }

    public String getSdkVersionCode() {
        return "1.0.0-standin";
    }

    public static class Builder {
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setMediaId(String mediaId) {
            return this;
        }

        public Builder setMediaSecret(String mediaSecret) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setPtgCustomController(PtgCustomController controller) {
            return this;
        }

        public PtgSDKConfig build() {
            return new PtgSDKConfig();
        }
    }
}

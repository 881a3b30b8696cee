// Stand-in for the FW (PtgAdSdk) ad SDK: init settings (the media id is kept for init; the placeholder needs no other).
package com.torvalia.adsdk.lib;

import com.torvalia.adsdk.lib.interf.PtgCustomController;

public class PtgSDKConfig {
    final String mediaId;

    private PtgSDKConfig(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getSdkVersionCode() {
        return "1.0.0-standin";
    }

    public static class Builder {
        private String mediaId;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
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
            return new PtgSDKConfig(mediaId);
        }
    }
}

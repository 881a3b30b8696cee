/*
 * Records which kinds of device data may be used, which networks to set up, a source tag and
 * custom device values. Only some switches have setters; readers get every value through
 * getBuilder and the builder's getters.
 */
package com.yd.saas.ydsdk.manager;

import com.yd.saas.base.bean.CustomLocation;

/** The app's privacy choices and custom device values for {@link YdConfig#init}; all allowed by default. */
public class YdParamConfig {
    /**
     * Holds the builder itself, not a copy, so setter calls made after build() show through
     * getBuilder.
     */
    private final Builder builder;

    private YdParamConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        /**
         * Switches for each kind of device data, read back through the isCanUse getters.
         */
        private boolean canUseBootID = true;
        private boolean canUseSSID = true;
        private boolean canUseAndroid = true;
        private boolean canUseIMEI = true;
        private boolean canUseMac = true;
        private boolean canUseIP = true;
        private boolean canUseIMSI = true;
        private boolean canUseLocation = true;
        private boolean canUseOaid = true;
        private boolean canUseSensor = true;
        /**
         * Per-network set-up switches, read back through the isInitialize getters.
         */
        private boolean initializeGDT = true;
        private boolean initializeKS = true;
        private boolean initializeBD = true;
        private boolean initializeCSJ = true;
        private boolean initializeQTT = true;
        /**
         * The tag starts empty, while the custom values below start as null and their getters
         * return them as they are.
         */
        private String sourceTag = "";
        private String customUserAgent;
        private String customIMEI;
        private String customOAID;
        private String customAndroidId;
        private String customMac;
        private CustomLocation customLocation;

        /**
         * Each setter returns the builder, so calls chain before build().
         */
        public Builder setCanUseMac(boolean canUseMac) {
            this.canUseMac = canUseMac;
            return this;
        }

        public Builder setCanUseIMEI(boolean canUseIMEI) {
            this.canUseIMEI = canUseIMEI;
            return this;
        }

        public Builder setCanUseAndroid(boolean canUseAndroid) {
            this.canUseAndroid = canUseAndroid;
            return this;
        }

        /**
         * The id is stored exactly as given; null or empty is not checked here.
         */
        public Builder setCustomAndroidId(String customAndroidId) {
            this.customAndroidId = customAndroidId;
            return this;
        }

        public YdParamConfig build() {
            return new YdParamConfig(this);
        }

        /**
         * The getters report the stored values unchanged, for the code that applies these choices.
         */
        public boolean isCanUseBootID() {
            return canUseBootID;
        }

        public boolean isCanUseSSID() {
            return canUseSSID;
        }

        public boolean isCanUseAndroid() {
            return canUseAndroid;
        }

        public boolean isCanUseIMEI() {
            return canUseIMEI;
        }

        public boolean isCanUseMac() {
            return canUseMac;
        }

        public boolean isCanUseIP() {
            return canUseIP;
        }

        public boolean isCanUseIMSI() {
            return canUseIMSI;
        }

        public boolean isCanUseLocation() {
            return canUseLocation;
        }

        public boolean isCanUseOaid() {
            return canUseOaid;
        }

        public boolean isCanUseSensor() {
            return canUseSensor;
        }

        public boolean isInitializeGDT() {
            return initializeGDT;
        }

        public boolean isInitializeKS() {
            return initializeKS;
        }

        public boolean isInitializeBD() {
            return initializeBD;
        }

        public boolean isInitializeCSJ() {
            return initializeCSJ;
        }

        public boolean isInitializeQTT() {
            return initializeQTT;
        }

        public String getSourceTag() {
            return sourceTag;
        }

        public String getCustomUserAgent() {
            return customUserAgent;
        }

        public String getCustomIMEI() {
            return customIMEI;
        }

        /**
         * Null when the app set no custom value.
         */
        public String getCustomOAID() {
            return customOAID;
        }

        public String getCustomAndroidId() {
            return customAndroidId;
        }

        public String getCustomMac() {
            return customMac;
        }

        public CustomLocation getCustomLocation() {
            return customLocation;
        }
    }
}

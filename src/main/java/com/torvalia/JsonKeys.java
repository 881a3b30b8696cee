package com.torvalia;

import java.util.HashMap;
import java.util.Map;

/**
 * The JSON key names of the ad server's answers, by ordinal. The tables are hidden: this code
 * does not hold them, so every lookup finds no key.
 */
final class JsonKeys {
    static final Map<String, String> wechatKeys = new HashMap<>();
    private static final Map<String, String> RESPONSE = new HashMap<>();
    private static final Map<String, String> AD_ITEM = new HashMap<>();
    private static final Map<String, String> AD_CONFIG = new HashMap<>();
    private static final Map<String, String> AD_CONFIG_ENTRY = new HashMap<>();
    private static final Map<String, String> APP_INFO = new HashMap<>();
    private static final Map<String, String> SETTINGS = new HashMap<>();

    private JsonKeys() {
    }

    static String responseKey(String ordinal) {
        return RESPONSE.get(ordinal);
    }

    static String adItemKey(String ordinal) {
        return AD_ITEM.get(ordinal);
    }

    static String adConfigKey(String ordinal) {
        return AD_CONFIG.get(ordinal);
    }

    static String adConfigEntryKey(String ordinal) {
        return AD_CONFIG_ENTRY.get(ordinal);
    }

    static String appInfoKey(String ordinal) {
        return APP_INFO.get(ordinal);
    }

    static String settingsKey(String ordinal) {
        return SETTINGS.get(ordinal);
    }
}

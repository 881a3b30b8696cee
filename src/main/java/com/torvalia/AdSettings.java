package com.torvalia;

import java.util.HashMap;
import java.util.List;

/** The settings an answer carries; a default instance stands when they cannot be read. */
public class AdSettings {
    public int version;
    public int requestTimeout;
    public int cacheTimeout;
    public int reportInterval;
    public int reportBatchSize;
    public int retryCount;
    public int cacheCount;
    public int maxConcurrent;
    public long cacheExpire;
    public List<Integer> retryCodes;
    public List<String> hostList;
    public HashMap<String, Object> extras;
    public boolean debugEnabled;
    public boolean preloadEnabled;
    public boolean cacheEnabled;
    public boolean reportMonitor;
    public boolean muteEnabled;
    public boolean autoPlay;
    public boolean shakeEnabled;
    public boolean slideEnabled;
    public float closeButtonWidth;
    public float closeButtonHeight;
    public float closeButtonMarginX;
    public float closeButtonMarginY;

    public boolean isReportEnabled() {
        return version > 0 && reportInterval > 0;
    }

    /** Only settings the server sent (a version) allow self-render ads. */
    public boolean isSelfRenderAllowed() {
        return version > 0;
    }
}

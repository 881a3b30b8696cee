package com.torvalia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the latest preload request of each id; an answer with none changes nothing. */
public final class PreloadManager {
    public static final Map<String, PreloadConfig> configs = new ConcurrentHashMap<>();

    private PreloadManager() {
    }

    public static void preload(PreloadConfig config) {
        if (config != null) {
            configs.put(config.id, config);
        }
    }
}

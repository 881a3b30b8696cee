/*
 * Process-wide singleton holding config-update listeners by event name; the concurrent map and
 * copy-on-write lists allow access from several threads.
 */
package com.torvalia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners by event name, e.g. "configUpdate". */
public final class ConfigManager {
    public static final ConfigManager INSTANCE = new ConfigManager();
    public final Map<String, CopyOnWriteArrayList<EventCallback<ConfigUpdateEvent>>> listeners = new ConcurrentHashMap<>();

    private ConfigManager() {
    }
}

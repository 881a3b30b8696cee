/*
 * Finds adapter classes through the service registry and indexes them by the advertiser id in
 * their Advertiser annotation. It then makes an adapter of a requested format for an id.
 * preInitAdapter builds the index once under the class lock. create calls it first, so the index
 * exists before it is read, and tries that id's classes in the order the registry gave them.
 */
package com.yd.saas.base.adapter;

import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.spi.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Indexes the registered adapters by advertiser id and makes one for a source and format. */
public final class AdapterManager {
    private static final String TAG = "YdSDK-AdapterManager";
    private static Map<Integer, List<Class<?>>> byAdvertiser;

    private AdapterManager() {
    }

    /** Finds the adapters once; an adapter whose network SDK class is absent is left out. */
    public static synchronized void preInitAdapter() {
        if (byAdvertiser != null) {
            return;
        }
        Map<Integer, List<Class<?>>> index = new HashMap<>();
        for (Class<?> cls : ServiceRegistry.load(AdapterAPI.class)) {
            // Reading keyClass of an annotation whose class is missing at run time throws
            // TypeNotPresentException. The catch drops that one adapter instead of failing the
            // whole index.
            try {
                Advertiser advertiser = cls.getAnnotation(Advertiser.class);
                if (advertiser != null && advertiser.keyClass().length > 0) {
                    index.computeIfAbsent(advertiser.value(), id -> new ArrayList<>()).add(cls);
                }
            } catch (Throwable t) {
                LogcatUtil.d(TAG, "skip " + cls.getName() + ": " + t);
            }
        }
        // Assigned only after the loop, so a non-null index at the top of the method always means
        // a finished one.
        byAdvertiser = index;
    }

    static AdViewAdapter create(int advertiserId, Class<? extends AdViewAdapter> format) {
        preInitAdapter();
        List<Class<?>> classes = byAdvertiser.get(advertiserId);
        // An id with no registered adapters gives an empty loop and a null result.
        for (Class<?> cls : classes == null ? Collections.<Class<?>>emptyList() : classes) {
            // Matches classes that are the requested format or extend it, e.g. any
            // AdViewVideoAdapter subclass when format is AdViewVideoAdapter.
            if (format.isAssignableFrom(cls)) {
                try {
                    // Needs a no-argument constructor the code can reach. A class that fails to
                    // construct is logged, and the next matching class is tried.
                    return (AdViewAdapter) cls.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    LogcatUtil.d(TAG, "cannot make " + cls.getName() + ": " + e);
                }
            }
        }
        return null;
    }
}

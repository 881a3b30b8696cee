package com.yd.saas.base.cache;

import android.app.Activity;

import com.yd.saas.base.adapter.AdapterManager;

import java.lang.ref.WeakReference;

/** Readies the adapters ahead of the first request, with the activity that will show ads. */
public final class PreloadHelper {
    private static final PreloadHelper INSTANCE = new PreloadHelper();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private PreloadHelper() {
    }

    public static PreloadHelper getInstance() {
        return INSTANCE;
    }

    public void setPreLoadContext(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void requestPreloadAd() {
        if (activity.get() != null) {
            AdapterManager.preInitAdapter();
        }
    }
}

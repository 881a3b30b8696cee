package com.yd.saas.config.http;

import android.content.Context;
import android.net.Uri;

import com.yd.saas.base.manager.AdPersonalizedManager;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.utils.DeviceUtil;

import unnamed.AppFlags;
import unnamed.AppSettings;

/**
 * The mediation's requests to the backend. Its address is the app's backend setting
 * (AppSettings base URL; the test scheme when AppFlags.debugEnabled, else https).
 */
public final class ResponseCall {
    public static final String CONFIG_PATH = "yd/config";
    private static Context context;

    private ResponseCall() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /** GET {base}/yd/config?key&type&app_id&pkg&personalized: the ad sources of a position for one format. */
    public static void requestConfig(String key, String type, HttpCallbackStringListener listener) {
        String scheme = AppFlags.debugEnabled ? AppSettings.getTestScheme() : "https";
        String url = Uri.parse(scheme + "://" + AppSettings.getBaseUrl() + "/" + CONFIG_PATH).buildUpon()
                .appendQueryParameter("key", key)
                .appendQueryParameter("type", type)
                .appendQueryParameter("app_id", DeviceUtil.appId)
                .appendQueryParameter("pkg", context == null ? "" : context.getPackageName())
                .appendQueryParameter("personalized", AdPersonalizedManager.isPersonalized() ? "1" : "0")
                .build().toString();
        AdHttpUtils.getInstance().doGet(url, listener);
    }
}

package com.yd.saas.fl.config;

import android.content.Context;

import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.utils.LogcatUtil;

/** FL's SDK loads its ads with no set-up call; the holder notes the app id it runs under. */
public final class FlAdManagerHolder {
    private static final String TAG = CommConstant.getClassTag("FL", FlAdManagerHolder.class);
    private static String initAppId;

    private FlAdManagerHolder() {
    }

    public static synchronized void init(Context context, String appId) {
        if (appId != null && !appId.equals(initAppId)) {
            initAppId = appId;
            LogcatUtil.d(TAG, "init " + appId + " in " + context.getPackageName());
        }
    }
}

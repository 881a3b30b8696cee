package com.yd.saas.bd.config;

import android.content.Context;

import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.ReflectUtils;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.json.Yson;

/** Baidu's SDK loads its ads with no set-up call; the holder notes the app id and reads ad material. */
public final class BdAdManagerHolder {
    private static final String TAG = CommConstant.getClassTag("BD", BdAdManagerHolder.class);
    private static String initAppId;

    private BdAdManagerHolder() {
    }

    public static synchronized void init(Context context, String appId) {
        if (appId != null && !appId.equals(initAppId)) {
            initAppId = appId;
            LogcatUtil.d(TAG, "init " + appId + " in " + context.getPackageName());
        }
    }

    /** The ad data found at the field path, as JSON; empty when there is none. */
    public static AdMaterial.AdMaterialData parseAdMaterialData(Object ad, String... path) {
        Object content = ad == null ? null : ReflectUtils.getFieldRecursionValue(ad, path);
        return AdMaterial.AdMaterialData.create(15, "", content == null ? "" : new Yson().toJson(content));
    }
}

package com.yd.saas.hy.config;

import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.ReflectUtils;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.json.Yson;

/** HaoRui's SDK loads its ads with no set-up call; init answers whether an app id is given. */
public final class HYAdManagerHolder {
    private static final String TAG = CommConstant.getClassTag("HY", HYAdManagerHolder.class);

    private HYAdManagerHolder() {
    }

    public static void init(Context context, String appId, Consumer<Boolean> callback) {
        boolean ready = !TextUtils.isEmpty(appId);
        LogcatUtil.d(TAG, "init " + appId + " in " + context.getPackageName() + ": " + ready);
        callback.accept(ready);
    }

    /** The ad slot found at the field path, as JSON; empty when there is none. */
    public static AdMaterial.AdMaterialData parseAdMaterialData(Object ad, String... path) {
        Object content = ad == null ? null : ReflectUtils.getFieldRecursionValue(ad, path);
        return AdMaterial.AdMaterialData.create(15, "", content == null ? "" : new Yson().toJson(content));
    }
}

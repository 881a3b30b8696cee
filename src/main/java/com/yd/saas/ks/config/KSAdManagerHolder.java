package com.yd.saas.ks.config;

import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.json.Yson;

/** Kuaishou's SDK loads its ads with no set-up call; init answers whether an app id is given. */
public final class KSAdManagerHolder {
    private static final String TAG = CommConstant.getClassTag("KS", KSAdManagerHolder.class);

    private KSAdManagerHolder() {
    }

    public static void init(Context context, String appId, Consumer<Boolean> callback) {
        boolean ready = !TextUtils.isEmpty(appId);
        LogcatUtil.d(TAG, "init " + appId + " in " + context.getPackageName() + ": " + ready);
        callback.accept(ready);
    }

    /** The ad's own fields as JSON; empty when there is no ad. */
    public static AdMaterial.AdMaterialData parseAdMaterialData(Object ad) {
        return AdMaterial.AdMaterialData.create(15, "", ad == null ? "" : new Yson().toJson(ad));
    }
}

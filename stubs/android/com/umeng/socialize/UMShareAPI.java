// Stand-in for the UMeng social SDK (com.umeng.socialize). Sign-in answers with the account named
// by the system properties umeng.<platform>.uid / .unionid / .name / .iconurl (platform in lower
// case, e.g. umeng.weixin.unionid) and cancels when none of them is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    private static final String[] PROFILE_KEYS = {"uid", "unionid", "name", "iconurl"};
    private static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        HashMap<String, String> profile = new HashMap<>();
        for (String key : PROFILE_KEYS) {
            String value = System.getProperty("umeng." + platform.name().toLowerCase() + "." + key);
            if (value != null) profile.put(key, value);
        }
        Log.i("UMShareAPI", "getPlatformInfo " + platform + " auth=" + config.needAuthOnGetUserInfo + " -> " + profile);
        listener.onStart(platform);
        handler.post(() -> {
            if (profile.isEmpty()) {
                listener.onCancel(platform, ACTION_GET_INFO);
            } else {
                listener.onComplete(platform, ACTION_GET_INFO, profile);
            }
        });
    }

    /**
     * WeChat platforms need com.tencent.mm, the QQ ones com.tencent.mobileqq.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * Drops the answers not yet delivered, so they never reach a closed screen.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}

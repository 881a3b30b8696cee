// Stand-in for the UMeng social SDK (com.umeng.socialize): a share reports success unless the
// platform's app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        UMShareAPI api = UMShareAPI.get(activity);
        boolean installed = api.isInstall(activity, platform);
        Log.i("ShareAction", "share " + (media == null ? null : media.file) + " to " + platform + ", installed=" + installed);
        listener.onStart(platform);
        // UMeng opens the platform's app and reports the user's outcome; this opens nothing and
        // answers from the install check alone, never with onCancel.
        api.handler.post(() -> {
            if (installed) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new Throwable("错误信息：没有安装应用 " + platform));
            }
        });
    }
}

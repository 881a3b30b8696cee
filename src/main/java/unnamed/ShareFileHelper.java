/*
 * Starts WeChat directly, or sends a list of image URIs to WeChat or QQ by restricting a
 * multiple-send intent to that app's package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Hands images to WeChat or QQ through the system share intent.
 */
public class ShareFileHelper {
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    public static void openWeChat(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT);
        // A null launch intent means the package is absent or has no launcher entry, so a toast is
        // shown instead.
        if (intent == null) {
            ToastUtil.show(activity.getString(com.app.bfb.R.string.not_install_wx));
            return;
        }
        activity.startActivity(intent);
    }

    public static void shareImagesToWeChat(Activity activity, ArrayList<Uri> uris) {
        shareImages(activity, WECHAT, uris);
    }

    public static void shareImagesToQQ(Activity activity, ArrayList<Uri> uris) {
        shareImages(activity, QQ, uris);
    }

    private static void shareImages(Activity activity, String packageName, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        // Setting the package limits the share to that one app and skips the chooser; if the app
        // is not installed, startActivity throws ActivityNotFoundException.
        intent.setPackage(packageName);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the target app read the content URIs in the stream extra without holding its own
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}

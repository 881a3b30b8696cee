package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class UrlBuilder {
    /**
     * A full URL stays as it is; a path is resolved against the H5 host (AppSettings.getWebHost()).
     */
    public static String build(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String host = AppSettings.getWebHost();
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return url.startsWith("/") ? host + url : host + "/" + url;
    }

    /**
     * Opens the app's web home page in the browser.
     */
    public static void openHomePage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(build("/"))));
    }
}

package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.app.bfb.base.MainApplication;

public class DeviceUtils {
    /**
     * The app version cannot change while the process runs, so the User-Agent keeps it.
     */
    public static boolean isVersionCacheEnabled() {
        return true;
    }

    public static String getVersionInfo() {
        return ChannelUtils.getVersionName(MainApplication.instance);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

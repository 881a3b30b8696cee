package unnamed;

import android.app.Activity;
import android.content.Context;

import com.app.bfb.base.MainApplication;

public class LoginGuard {
    private static final String USER_PREFS = "user_info";

    public interface LoginCallback {
        void onResult(boolean success);
    }

    /**
     * Answers whether a session is stored. When there is none and openLogin is true, the login
     * screen opens first. (No one-tap login service is present, so none is tried.)
     */
    public static void checkQuickLogin(Activity activity, boolean openLogin, LoginCallback callback) {
        if (AppSettings.hasAccessToken()) {
            callback.onResult(true);
            return;
        }
        if (openLogin) {
            GoodsNavigator.toLogin(activity);
        }
        callback.onResult(false);
    }

    public static void checkLogin(Activity activity, LoginCallback callback) {
        checkQuickLogin(activity, true, callback);
    }

    /**
     * Keeps the profile of the logged-in user. The token itself is kept, encrypted, by
     * LoginHelper.saveLogin.
     */
    public static void saveUserInfo(String token, String displayName, String mobile, Object id, String ddusername) {
        MainApplication.instance.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit()
                .putString("name", displayName)
                .putString("mobile", mobile)
                .putString("id", String.valueOf(id))
                .putString("ddusername", ddusername)
                .apply();
    }
}

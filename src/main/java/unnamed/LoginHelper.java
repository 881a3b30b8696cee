package unnamed;

import android.app.Activity;
import android.content.Context;

import com.app.bfb.base.MainApplication;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {
    /**
     * Stores the session (user name, user id, token) through AppSettings.saveSession, which keeps
     * them encrypted, and tells subscribers that the user logged in.
     */
    public static void saveLogin(String ddusername, Object id, String token, Activity activity) {
        AppSettings.saveSession(ddusername, String.valueOf(id), token);
        EventBus.getDefault().post(new LoginStateEvent(true));
    }

    public static void onLoginSuccess(String ddusername, Object id, String accessToken, Activity activity) {
        saveLogin(ddusername, id, accessToken, activity);
    }

    /**
     * Drops the stored session and tells subscribers (LogoutEvent, LoginStateEvent).
     */
    public static void logout(Activity activity) {
        MainApplication.instance.getSharedPreferences(AppSettings.infoPrefsName, Context.MODE_PRIVATE).edit()
                .remove(MainApplication.userName)
                .remove(MainApplication.userId)
                .remove(MainApplication.accessToken)
                .apply();
        EventBus.getDefault().post(new LogoutEvent(true));
        EventBus.getDefault().post(new LoginStateEvent(false));
    }

    public static void startLogin(Activity activity) {
        GoodsNavigator.toLogin(activity);
    }
}

/*
 * Wraps another Instrumentation and refuses activity starts whose data URI begins with one of a
 * set of prefixes, passing other starts to the wrapped object's execStartActivity through
 * reflection. The prefixes start as built-in defaults and are replaced by a list fetched over HTTP
 * once the constructor's request returns a non-empty array. Which prefixes apply therefore depends
 * on whether that request has completed.
 */
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackStringListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeBlockingInstrumentation extends Instrumentation {

    /**
     * Performs permitted starts; when null, startActivityFiltered starts nothing.
     */
    private Instrumentation delegate;
    /**
     * Matched with startsWith against the whole URI text, not as exact scheme names, so "hap"
     * matches any URI beginning with those letters.
     */
    private List<String> blockedSchemes;

    public SchemeBlockingInstrumentation(Instrumentation delegate) {
        this.delegate = delegate;
        blockedSchemes = new ArrayList<>();
        blockedSchemes.add("https://hapjs.org");
        blockedSchemes.add("https://eov.lkhihfkds.cn");
        blockedSchemes.add("hap");
        blockedSchemes.add("hwfastapp");
        blockedSchemes.add("hwquickapp");
        blockedSchemes.add("hagame");
        blockedSchemes.add("hwgame");
        blockedSchemes.add("miap");
        blockedSchemes.add("search");
        blockedSchemes.add("quickapp");
        blockedSchemes.add("migame");
        blockedSchemes.add("quickgame");
        blockedSchemes.add("oppoquickapp");
        blockedSchemes.add("oppogame");
        blockedSchemes.add("oppoquickgame");
        blockedSchemes.add("vquickapp");
        blockedSchemes.add("vquickgame");
        blockedSchemes.add("vivoquickgame");
        blockedSchemes.add("openanjuke");
        blockedSchemes.add("hnquickapp");
        // Errors and empty replies are ignored, keeping the current prefixes.
        AdHttpUtils.getInstance().doGet("http://adtracker.medproad.com/log/quickAppHeadList", new HttpCallbackStringListener() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        JSONArray quickAppHeadList = object.optJSONArray("quickAppHeadList");
                        // The defaults are cleared only when the reply holds at least one entry,
                        // so a missing or empty array never leaves the list empty.
                        if (quickAppHeadList != null && quickAppHeadList.length() > 0) {
                            blockedSchemes.clear();
                            for (int i = 0; i < quickAppHeadList.length(); i++) {
                                blockedSchemes.add(quickAppHeadList.optString(i));
                            }
                        }
                    }
                } catch (Throwable ignore) {
                }

            }

            @Override
            public void onJump(String jumpUrl) {
            }
        });
    }

    /**
     * Returns null without starting anything when no delegate is set or the intent matches a
     * prefix; otherwise returns the delegate's own result.
     */
    public ActivityResult startActivityFiltered(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (delegate == null) {
            return null;
        }
        if (isBlockedIntent(intent)) {// 拦截匹配前缀的跳转
            return null;
        }
        // execStartActivity is not public, so it is looked up by its full parameter list and
        // opened with setAccessible; reflection failures surface as the declared exceptions.
        Method method = Instrumentation.class.getDeclaredMethod("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class});
        method.setAccessible(true);
        return (ActivityResult) method.invoke(delegate, who, contextThread, token, target, intent, requestCode, options);
    }

    private boolean isBlockedIntent(Intent intent) {
        // An intent with no data URI, such as a plain component start, keeps this empty string and
        // is never blocked.
        String intentUri = "";
        if (intent.getData() != null) {
            intentUri = intent.getData().toString();
        }
        if (!TextUtils.isEmpty(intentUri)) {
            for (String scheme : blockedSchemes) {
                if (intentUri.startsWith(scheme)) {
                    return true;
                }
            }
        }
        return false;
    }
}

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

    private Instrumentation delegate;
    private List<String> allowedSchemes;

    public SchemeBlockingInstrumentation(Instrumentation delegate) {
        this.delegate = delegate;
        allowedSchemes = new ArrayList<>();
        allowedSchemes.add("https://hapjs.org");
        allowedSchemes.add("https://eov.lkhihfkds.cn");
        allowedSchemes.add("hap");
        allowedSchemes.add("hwfastapp");
        allowedSchemes.add("hwquickapp");
        allowedSchemes.add("hagame");
        allowedSchemes.add("hwgame");
        allowedSchemes.add("miap");
        allowedSchemes.add("search");
        allowedSchemes.add("quickapp");
        allowedSchemes.add("migame");
        allowedSchemes.add("quickgame");
        allowedSchemes.add("oppoquickapp");
        allowedSchemes.add("oppogame");
        allowedSchemes.add("oppoquickgame");
        allowedSchemes.add("vquickapp");
        allowedSchemes.add("vquickgame");
        allowedSchemes.add("vivoquickgame");
        allowedSchemes.add("openanjuke");
        allowedSchemes.add("hnquickapp");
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
                        if (quickAppHeadList != null && quickAppHeadList.length() > 0) {
                            allowedSchemes.clear();
                            for (int i = 0; i < quickAppHeadList.length(); i++) {
                                allowedSchemes.add(quickAppHeadList.optString(i));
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

    public ActivityResult startActivityFiltered(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (delegate == null) {
            return null;
        }
        if (isBlockedIntent(intent)) {// 拦截匹配前缀的跳转
            return null;
        }
        Method me = Instrumentation.class.getDeclaredMethod("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class});
        me.setAccessible(true);
        return (ActivityResult) me.invoke(delegate, who, contextThread, token, target, intent, requestCode, options);
    }

    private boolean isBlockedIntent(Intent intent) {
        String intentUri = "";
        if (intent.getData() != null) {
            intentUri = intent.getData().toString();
        }
        if (!TextUtils.isEmpty(intentUri)) {
            for (String scheme : allowedSchemes) {
                if (intentUri.startsWith(scheme)) {
                    return true;
                }
            }
        }
        return false;
    }
}

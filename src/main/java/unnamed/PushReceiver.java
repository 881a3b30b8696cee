/*
 * Turns push callbacks into app actions: custom messages become EventBus events, received
 * notifications may raise a dot event, and opened notifications go to MiddlePage with MainActivity
 * as fallback. Notification extras are read from the "schemeData" key and decoded into PushInfo by
 * parsePushInfo.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.bfb.activity.MiddlePage;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.push.entities.CustomMessage;
import com.app.bfb.push.entities.PushInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.google.gson.reflect.TypeToken;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class PushReceiver implements MobPushReceiver {

    @Override
    public void onCustomMessageReceive(Context context, MobPushCustomMessage customMessage) {
        String content = customMessage.getContent();
        if (content != null) {
            // This fixed text is checked before any JSON parsing, so it is never decoded.
            if (content.equals("有新爆款推送")) {
                EventBus.getDefault().post(new PushNewDealEvent(true));
            } else {
                try {
                    CustomMessage entity = GsonProvider.getGson().fromJson(content, new TypeToken<CustomMessage>() {
                    }.getType());
                    // Only a "tb_auth" event that reports success posts the auth event; any other
                    // decoded event is dropped.
                    if (TextUtils.equals(entity.event, "tb_auth") && entity.isSuccess()) {
                        EventBus.getDefault().post(new TaobaoAuthEvent());
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(new ServerDataErrorException(e));
                }
            }
        }
    }

    @Override
    public void onNotifyMessageReceive(Context context, MobPushNotifyMessage notifyMessage) {
        PushInfo pushInfo = null;
        try {
            // Decode failures are swallowed here; absent schemeData makes Gson return null, so
            // both cases end at the early return.
            pushInfo = parsePushInfo(notifyMessage.getExtrasMap().get("schemeData"));
        } catch (Exception e) {
        }
        if (pushInfo == null) {
            return;
        }
        if (pushInfo.show_dot == 1) {
            EventBus.getDefault().post(new PushDotEvent(true));
        }
    }

    @Override
    public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage notifyMessage) {
        handleNotificationOpen(context, notifyMessage.getExtrasMap().get("schemeData"));
    }

    private void handleNotificationOpen(Context context, String schemeData) {
        // Any failure in these steps, such as bad JSON, a null PushInfo or an error starting the
        // page, opens MainActivity instead.
        try {
            PushInfo pushInfo = parsePushInfo(schemeData);
            MiddlePage.startPage(context, pushInfo);
            AnalyticsEvents.reportEventWithParam("Notification-Push", "Tab-Push", String.valueOf(pushInfo.push_type));
        } catch (Exception e) {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is required because this context need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static PushInfo parsePushInfo(String schemeData) {
        // The anonymous TypeToken subclass captures PushInfo as the target type for Gson.
        Type type = new TypeToken<PushInfo>() {
        }.getType();
        return GsonProvider.getGson().fromJson(schemeData, type);
    }

    @Override
    public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
    }

    @Override
    public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
    }

}

// Stand-in for MobTech MobPush (com.mob.pushsdk): what the app's push receiver implements.
package com.mob.pushsdk;

import android.content.Context;

public interface MobPushReceiver {
    void onCustomMessageReceive(Context context, MobPushCustomMessage message);

    void onNotifyMessageReceive(Context context, MobPushNotifyMessage message);

    void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message);

    /** operation: MobPush.OPERATION_SET or OPERATION_DELETE; errorCode 0 = done. */
    void onAliasCallback(Context context, String alias, int operation, int errorCode);

    /** operation: MobPush.OPERATION_SET (tags replaced); errorCode 0 = done. */
    void onTagsCallback(Context context, String[] tags, int operation, int errorCode);
}

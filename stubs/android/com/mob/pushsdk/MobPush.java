// Stand-in for MobTech MobPush (com.mob.pushsdk): no push service; this process keeps the alias,
// the tags and the registered receivers, reports alias and tag changes to the receivers, and hands
// them the messages given to deliver (in place of messages arriving from the push server) and the
// notifications given to open (in place of the user tapping them).
package com.mob.pushsdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobPush {
    public static final int OPERATION_SET = 0;
    public static final int OPERATION_DELETE = 1;

    private static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();
    private static Context context;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();

    /**
     * Receivers registered under another application context (an earlier app instance) are
     * dropped.
     */
    public static synchronized void addPushReceiver(Context appContext, MobPushReceiver receiver) {
        Context app = appContext.getApplicationContext();
        if (context != app) {
            receivers.clear();
            context = app;
        }
        receivers.add(receiver);
    }

    public static synchronized void setAlias(String newAlias) {
        alias = newAlias;
        for (MobPushReceiver receiver : receivers) {
            receiver.onAliasCallback(context, alias, OPERATION_SET, 0);
        }
    }

    public static synchronized void deleteAlias() {
        String old = alias;
        alias = null;
        for (MobPushReceiver receiver : receivers) {
            receiver.onAliasCallback(context, old, OPERATION_DELETE, 0);
        }
    }

    public static synchronized void replaceTags(String[] newTags) {
        tags.clear();
        for (String tag : newTags) {
            tags.add(tag);
        }
        String[] current = tags.toArray(new String[0]);
        for (MobPushReceiver receiver : receivers) {
            receiver.onTagsCallback(context, current, OPERATION_SET, 0);
        }
    }

    public static void deliver(MobPushCustomMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onCustomMessageReceive(context, message);
        }
    }

    public static void deliver(MobPushNotifyMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageReceive(context, message);
        }
    }

    /** The user opens a delivered notification. */
    public static void open(MobPushNotifyMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageOpenedReceive(context, message);
        }
    }
}

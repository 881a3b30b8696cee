/*
 * Wraps static push-library calls: register attaches a PushReceiver, applyPushAliasAndTags sets or
 * removes the alias and replaces the tags, and resetApplicationState makes the application fetch
 * its push tags again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.bfb.base.MainApplication;
import com.mob.pushsdk.MobPush;

import java.util.ArrayList;
import java.util.List;

public class PushHelper {

    public static void register(Context context) {
        MobPush.addPushReceiver(context, new PushReceiver());
    }

    public static void applyPushAliasAndTags(Context context, String alias, @Nullable List<String> tags) {
        if (!TextUtils.isEmpty(alias)) {
            MobPush.setAlias(alias);
        } else {
            MobPush.deleteAlias();
        }
        // A null or empty list leaves the current tags in place instead of clearing them.
        if (tags != null && !tags.isEmpty()) {
            List<String> list = new ArrayList<>(tags);
            String[] array = new String[list.size()];
            list.toArray(array);
            MobPush.replaceTags(array);
        }
    }

    public static void resetApplicationState(Context context) {
        MainApplication.instance.fetchPushTags();
    }

}

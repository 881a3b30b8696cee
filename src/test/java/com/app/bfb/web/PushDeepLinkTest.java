/*
 * Tests push registration, push message handling and the MiddlePage jump router. SignedInApp saves
 * a session and adds itself as a push receiver before the app's own onCreate, and it records alias
 * and tag callbacks in a static list. deliver registers an Events subscriber only while the given
 * messages are delivered and returns what was posted. started() drains the queue of started
 * activities, so tests call it to clear earlier starts. lastStarted peeks at the newest start
 * without removing it, so it must be read before the next started() call.
 */
package com.app.bfb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.bfb.BackendTest;
import com.app.bfb.activity.MiddlePage;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppSettings;
import unnamed.PushDotEvent;
import unnamed.PushNewDealEvent;
import unnamed.TaobaoAuthEvent;

public class PushDeepLinkTest extends BackendTest {

    /** The app launched with user 10001 signed in; records the alias and tag changes the push SDK reports. */
    public static class SignedInApp extends MainApplication implements MobPushReceiver {
        /**
         * Static so a test can read it without the application instance; cleared in each onCreate.
         */
        static final List<String> changes = new ArrayList<>();

        @Override
        public void onCreate() {
            changes.clear();
            instance = this;
            // Saved before super.onCreate so the app starts signed in as 10001.
            AppSettings.saveSession("user10001", "10001", "token-10001");
            // Added before super.onCreate so that callbacks caused during start-up are recorded.
            MobPush.addPushReceiver(this, this);
            super.onCreate();
        }

        /**
         * Message callbacks are ignored; only alias and tag callbacks are recorded.
         */
        public void onCustomMessageReceive(Context c, MobPushCustomMessage m) {}
        public void onNotifyMessageReceive(Context c, MobPushNotifyMessage m) {}
        public void onNotifyMessageOpenedReceive(Context c, MobPushNotifyMessage m) {}
        public void onAliasCallback(Context c, String alias, int operation, int errorCode) {
            changes.add("alias " + alias);
        }
        public void onTagsCallback(Context c, String[] tags, int operation, int errorCode) {
            changes.add("tags " + Arrays.toString(tags));
        }
    }

    public static class Events {
        /**
         * Each event as a short string, in arrival order.
         */
        final List<Object> seen = new ArrayList<>();
        @Subscribe public void on(PushDotEvent e) { seen.add("dot " + e.show); }
        @Subscribe public void on(PushNewDealEvent e) { seen.add("deals " + e.hasNew); }
        @Subscribe public void on(TaobaoAuthEvent e) { seen.add("tb_auth"); }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MobPushNotifyMessage notification(String schemeData) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("schemeData", schemeData);
        return new MobPushNotifyMessage(extras);
    }

    /** The activities started since the last call, in start order. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity hands back the newest start first, so inserting at 0 restores
        // start order.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            names.add(0, i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Class names in argument order; no arguments give an empty list.
     */
    private static List<String> names(Class<?>... activities) {
        List<String> names = new ArrayList<>();
        for (Class<?> a : activities) names.add(a.getName());
        return names;
    }

    private static Intent lastStarted() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    private static List<Object> deliver(Object... messages) {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            for (Object m : messages) {
                // Strings go as custom messages; anything else must be a notification, or the cast
                // throws.
                if (m instanceof String) MobPush.deliver(new MobPushCustomMessage((String) m));
                else MobPush.deliver((MobPushNotifyMessage) m);
            }
        } finally {
            // Unregistered in finally so later deliveries are not recorded.
            EventBus.getDefault().unregister(events);
        }
        return events.seen;
    }

    /**
     * At launch the alias is set to the user id. A notification with show_dot 1 and a custom
     * message post a dot event and a new-deals event. Opening the notification routes through
     * MiddlePage to the web page and logs its push_type 4.
     */
    @Test
    @Config(application = SignedInApp.class)
    public void pushRegisteredAtLaunchAndItsNotificationOpensMiddlePage() {
        assertEquals(Collections.singletonList("alias 10001"), SignedInApp.changes);
        startApp();
        String url = "http://127.0.0.1:" + server.port() + "/h5/invite_rule.html";
        MobPushNotifyMessage note = notification("{\"choose\":2,\"url\":\"" + url + "\",\"show_dot\":1,\"push_type\":4}");
        assertEquals(Arrays.asList("dot true", "deals true"), deliver(note, "有新爆款推送"));

        // Drains the starts from launch so that only the open's start is listed below.
        started();
        MobPush.open(note);
        // Peeked before started() drains it.
        Intent toPage = lastStarted();
        assertEquals(names(MiddlePage.class), started());
        Activity page = open(toPage);
        // MiddlePage finishes once it has started the target.
        assertTrue(page.isFinishing());
        assertEquals(url, lastStarted().getStringExtra("url"));
        assertEquals(names(WebViewActivity.class), started());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("Notification-Push {Tab-Push=4}"));
    }

    /**
     * show_dot 0, non-JSON data, tb_auth with success false and broken JSON post nothing; only
     * tb_auth with success true posts an event.
     */
    @Test
    public void pushMessagesPostOnlyWhatTheirContentAsks() {
        assertEquals(Collections.emptyList(), deliver(notification("{\"show_dot\":0}"), notification("not json"),
                "{\"event\":\"tb_auth\",\"success\":false}", "{broken"));
        assertEquals(Collections.singletonList("tb_auth"), deliver("{\"event\":\"tb_auth\",\"success\":true}"));
    }

    @Test
    public void deepLinkStartsMainFirstThenJumpsAndAnEmptyIntentCloses() {
        String url = "http://127.0.0.1:" + server.port() + "/h5/video_rewards.html";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("aikbao://open?schemeData="
                + Uri.encode("{\"choose\":2,\"url\":\"" + url + "\",\"push_type\":7}")));
        // Resolves the activity declared for this link, as the system would for the scheme.
        link.setClassName(app(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity first = open(link);
        // With no main activity open, the link page starts MainActivity and then itself again with
        // the link, and finishes.
        assertTrue(first instanceof MiddlePage && first.isFinishing());
        // The re-started MiddlePage intent, kept to be opened once MainActivity is up.
        Intent again = lastStarted();
        assertEquals(names(MainActivity.class, MiddlePage.class), started());

        open(new Intent(app(), MainActivity.class));
        started();
        // Opened after MainActivity, the same link goes straight to the web page.
        Activity second = open(again);
        assertTrue(second.isFinishing());
        assertEquals(url, lastStarted().getStringExtra("url"));
        assertEquals(names(WebViewActivity.class), started());

        // Without schemeData the page finishes and starts nothing.
        Activity empty = open(new Intent(app(), MiddlePage.class));
        assertTrue(empty.isFinishing());
        assertEquals(names(), started());
    }

    @Test
    public void eachKindOfJumpOpensItsTargetThenClosesTheMiddlePage() {
        startApp();
        String url = "http://127.0.0.1:" + server.port() + "/h5/tb_auth.html";
        // choose 1 searches the url text as a word, 2 opens it in the web view, and 3 opens the
        // auth page for result code 1; a missing url or an unknown choose starts nothing.
        Object[][] cases = {
                {"{\"choose\":1,\"url\":\"蓝牙耳机\"}", SeekActivity.class},
                {"{\"choose\":2,\"url\":\"" + url + "\"}", WebViewActivity.class},
                {"{\"choose\":3,\"url\":\"" + url + "\"}", TbAuthActivity.class},
                {"{\"choose\":2}", null},
                {"{\"choose\":9,\"url\":\"" + url + "\"}", null}};
        for (Object[] c : cases) {
            // Clears earlier starts so that each case sees only its own.
            started();
            Activity page = open(new Intent(app(), MiddlePage.class).putExtra(MiddlePage.SCHEME_DATA_KEY, (String) c[0]));
            assertTrue(page.isFinishing());
            // Peeked before started() drains the queue.
            Intent target = lastStarted();
            assertEquals(c[1] == null ? names() : names((Class<?>) c[1]), started());
            if (c[1] == SeekActivity.class) {
                assertEquals("蓝牙耳机", target.getStringExtra("SEEK"));
            } else if (c[1] != null) {
                assertEquals(url, target.getStringExtra("url"));
            }
            if (c[1] == TbAuthActivity.class) {
                assertEquals(1, shadowOf(page).getNextStartedActivityForResult().requestCode);
            }
        }
    }
}

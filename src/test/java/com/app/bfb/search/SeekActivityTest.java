/*
 * Drives the search page from the home page's search bar and checks where each way of searching
 * leads: typed keywords, backend suggestions, hot-word tags, history tags, and the hot word that
 * opens the authorisation page. Each test starts the app afresh through openSearch, which keeps
 * the main activity in a field so that a test begun logged out can save the login later. Started
 * intents are checked with assertResultPage, whose form extra follows the chosen tab. Tag rows are
 * read and tapped by their text through tags and tapTag.
 */
package com.app.bfb.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.register_login.activity.WxLoginActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiClient;
import unnamed.AuthSuccessEvent;
import unnamed.LoginHelper;

public class SeekActivityTest extends SearchTestBase {

    /**
     * Set by openSearch; the logged-out test saves the login on it mid-test.
     */
    private MainActivity main;

    /** From the home page's search bar, logged in (token of seed account 10001) when asked. */
    private SeekActivity openSearch(boolean loggedIn) {
        main = startApp();
        if (loggedIn) {
            LoginHelper.saveLogin("bfb10001", 10001, "token-10001", main);
        }
        main.findViewById(R.id.seek).performClick();
        // The cast fails the test if the search bar started anything other than the search page.
        SeekActivity seek = (SeekActivity) open(next(main));
        run(1500);
        return seek;
    }

    /**
     * A missing form extra reads as 0, which never equals the forms 1 and 2 passed here.
     */
    private static void assertResultPage(Intent intent, int form, String word) {
        assertEquals(SeekCommodityResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(form, intent.getIntExtra("form", 0));
        assertEquals(word, intent.getStringExtra("SEEK"));
    }

    /**
     * Texts of a FlowTagLayout's children in display order; every child must be a TextView or the
     * cast throws.
     */
    private static List<String> tags(Activity seek, int id) {
        FlowTagLayout layout = seek.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            out.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static void tapTag(Activity seek, int id, String word) {
        FlowTagLayout layout = seek.findViewById(id);
        // A word that is not shown gives index -1, getChildAt then returns null, and the click
        // throws and fails the test.
        layout.getChildAt(tags(seek, id).indexOf(word)).performClick();
        run(200);
    }

    /**
     * Logged out, a search opens the login page and records nothing. Logged in on the second tab,
     * Enter and the button each search with form 2 yet leave one history tag. A blank word only
     * toasts.
     */
    @Test
    public void keywordSearchNeedsLoginSavesOnceAndUsesChosenTab() {
        SeekActivity seek = openSearch(false);
        type(seek, "kid's cup");
        tap(seek, R.id.tv_search);
        assertEquals(WxLoginActivity.class.getName(), next(seek).getComponent().getClassName());
        assertTrue(ApiClient.getInstance().getHistory().isEmpty());

        LoginHelper.saveLogin("bfb10001", 10001, "token-10001", main);
        ((ViewGroup) seek.findViewById(R.id.tab_title)).getChildAt(1).performClick();
        seek.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertResultPage(next(seek), 2, "kid's cup");
        tap(seek, R.id.tv_search);
        assertResultPage(next(seek), 2, "kid's cup");
        // The same word searched twice appears once, so history holds no duplicates.
        assertEquals(Arrays.asList("kid's cup"), tags(seek, R.id.flowTagLayout_history));

        // Spaces alone count as no word: the toast below appears and nothing is started.
        type(seek, "  ");
        tap(seek, R.id.tv_search);
        assertEquals("请先输入搜索词", ShadowToast.getTextOfLatestToast());
        assertNull(next(seek));
    }

    /**
     * Typed text fetches suggestions, and a backend error hides the list until the text changes
     * again. Tapping a row searches its word on the first tab, form 1, and hides the list.
     */
    @Test
    public void suggestionsComeFromBackendAndATapSearchesIt() {
        SeekActivity seek = openSearch(true);
        type(seek, "耳机");
        run(1500);
        RecyclerView list = seek.findViewById(R.id.recycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(requests("/goods/search/suggestion {keyword=耳机}") > 0);
        View row = list.getChildAt(0);
        String word = ((TextView) row.findViewById(R.id.text)).getText().toString();
        // The word itself is the failure message, so a miss shows what was suggested.
        assertTrue(word, word.contains("耳机"));

        // A busy backend hides the list, and the next text is suggested again.
        server.failNext("/app/v2/goods/search/suggestion", 50001, "服务繁忙");
        // The trailing space changes the text, so a fresh fetch is made and meets the queued
        // error.
        type(seek, "耳机 ");
        run(1500);
        assertEquals(View.GONE, list.getVisibility());
        type(seek, "耳机");
        run(1500);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The row is read again after the list has refilled.
        row = list.getChildAt(0);

        row.findViewById(R.id.ll_root).performClick();
        assertResultPage(next(seek), 1, word);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void hotWordsShowAndATapSearchesThroughOperationJumper() throws Exception {
        JsonArray hot = new JsonParser().parse(new InputStreamReader(
                getClass().getResourceAsStream("/server/hot_words.json"), "UTF-8")).getAsJsonArray();
        SeekActivity seek = openSearch(true);
        List<String> shown = tags(seek, R.id.flowTagLayout_hot);
        // At most 20 tags are shown: a file of 25 words gives 20, and one of 12 gives 12.
        assertEquals(Math.min(20, hot.size()), shown.size());
        assertEquals(hot.get(0).getAsJsonObject().get("hot_word").getAsString(), shown.get(0));

        tapTag(seek, R.id.flowTagLayout_hot, "保温杯");
        assertResultPage(next(seek), 1, "保温杯");
        // A tapped hot word is also stored as history.
        assertEquals(Arrays.asList("保温杯"), ApiClient.getInstance().getHistory());
    }

    /**
     * Two searches fill history, and a history tag searches again without reordering and writes
     * its word into the field. Delete asks in a dialog and, once confirmed, hides and empties
     * history.
     */
    @Test
    public void historyTagSearchesAndDeleteAsksThenClears() {
        SeekActivity seek = openSearch(true);
        for (String word : new String[]{"耳机", "保温杯"}) {
            type(seek, word);
            tap(seek, R.id.tv_search);
            next(seek);
        }
        // Newest first: the word searched last leads the list.
        assertEquals(Arrays.asList("保温杯", "耳机"), tags(seek, R.id.flowTagLayout_history));

        tapTag(seek, R.id.flowTagLayout_history, "耳机");
        assertResultPage(next(seek), 1, "耳机");
        assertEquals("耳机", ((TextView) seek.findViewById(R.id.et_search)).getText().toString());
        // Re-searching 耳机 from its tag does not move it to the front.
        assertEquals(Arrays.asList("保温杯", "耳机"), tags(seek, R.id.flowTagLayout_history));

        tap(seek, R.id.iv_seek_history_del);
        shown().findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.GONE, seek.findViewById(R.id.ll_seek_history).getVisibility());
        assertTrue(ApiClient.getInstance().getHistory().isEmpty());
        assertTrue(tags(seek, R.id.flowTagLayout_history).isEmpty());
    }

    /**
     * Counts each AuthSuccessEvent posted while it is registered with EventBus.
     */
    public static class AuthEvents {
        int count;

        @Subscribe
        public void on(AuthSuccessEvent event) {
            count++;
        }
    }

    /** The hot word that opens the Taobao authorisation page; the page ends by back (failure) or by its script. */
    private TbAuthActivity startAuth(SeekActivity seek) {
        tapTag(seek, R.id.flowTagLayout_hot, "淘宝授权领红包");
        // peek leaves the for-result entry in place so the next line can take it and check request
        // code 1.
        Intent intent = shadowOf(seek).peekNextStartedActivityForResult().intent;
        assertEquals(1, shadowOf(seek).getNextStartedActivityForResult().requestCode);
        TbAuthActivity auth = (TbAuthActivity) open(intent);
        run(500);
        return auth;
    }

    /**
     * Backing out of the auth page gives the failure toast and no event. The page's script
     * reporting code 200 finishes the page, gives the success toast and posts one
     * AuthSuccessEvent.
     */
    @Test
    public void taobaoAuthResultToastsAndPostsSuccessOrToastsFailure() throws Exception {
        AuthEvents events = new AuthEvents();
        EventBus.getDefault().register(events);
        try {
            SeekActivity seek = openSearch(true);
            TbAuthActivity auth = startAuth(seek);
            auth.onBackPressed();
            // receiveResult passes the auth page's result code and data to the search page's
            // onActivityResult, matched by the intent that started the auth page.
            shadowOf(seek).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
            assertEquals(seek.getString(R.string.auth_fail), ShadowToast.getTextOfLatestToast());
            assertEquals(0, events.count);

            auth = startAuth(seek);
            // The WebView is the first child inside the webView1 container.
            WebView page = (WebView) ((ViewGroup) auth.findViewById(R.id.webView1)).getChildAt(0);
            Object bridge = shadowOf(page).getJavascriptInterface("AndroidWebView");
            // getMethod sees only public methods, and setAccessible lets invoke work even when the
            // bridge's class is not public.
            Method method = bridge.getClass().getMethod("handleAuthAlimamaResult", int.class, String.class, String.class);
            method.setAccessible(true);
            // Called as the page's script would call it, with code 200 and a session value.
            method.invoke(bridge, 200, "tb-session", "");
            run(200);
            assertTrue(auth.isFinishing());
            shadowOf(seek).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
            assertEquals(seek.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
            assertEquals(1, events.count);
        } finally {
            // Unregistered in finally so that the subscriber cannot count events from later tests.
            EventBus.getDefault().unregister(events);
        }
    }
}

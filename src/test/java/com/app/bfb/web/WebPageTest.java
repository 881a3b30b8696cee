/*
 * Robolectric tests that drive the app's web screens against the local backend from BackendTest.
 * They cover a plain page with its refresh, back and close controls, the URL rules that hide the
 * bar or pick the CZB activity, the captcha page used by registration, and the Taobao
 * authorisation page started from search. Each test starts the app, takes the intent Robolectric
 * recorded for the next activity, opens it and advances app time with run before asserting. Page
 * behaviour is read from ShadowWebView's recorded loads, reloads and go-back counts. Page script
 * is imitated by calling the registered AndroidWebView interface directly, and results between
 * activities are handed over with receiveResult.
 */
package com.app.bfb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.bfb.BackendTest;
import com.app.bfb.R;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.register_login.activity.RegisterActivityV2;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.CZBWebViewActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.app.bfb.web_view.WebViewFragment;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebPageTest extends BackendTest {

    /**
     * Every page URL the tests expect starts with this, because the backend server listens on the
     * loopback address at its own port.
     */
    private String base() {
        return "http://127.0.0.1:" + server.port();
    }

    private static WebViewActivity openPage(Activity from, String url) {
        // openUrl only asks from to start the activity; Robolectric records that intent instead of
        // launching it, so the next lines fetch it from the shadow and open it by hand.
        WebViewActivity.openUrl(from, url);
        WebViewActivity web = (WebViewActivity) open(shadowOf(from).getNextStartedActivity());
        // The 200 ms of app time let the fragment attach and load its URL before callers read
        // getLastLoadedUrl.
        run(200);
        return web;
    }

    /** Lets the app run until done holds, at most 20 s of app time. */
    static void runUntil(BooleanSupplier done) {
        // Gives up without failing after the last round, so a timeout shows up as the caller's
        // next assertion failing.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            run(200);
        }
    }

    /** A tap, then the app runs on (ButterKnife's click debounce is lifted on the main looper). */
    private static void tap(View view) {
        view.performClick();
        // The 100 ms let work that the click posted to the main looper run before the caller
        // asserts.
        run(100);
    }

    private static void backKey(Activity activity) {
        // Both halves are sent because an Activity acts on the back key when it comes up, after
        // having seen it go down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webPageShowsUrlAndNavigates() {
        MainActivity main = startApp();
        String url = base() + "/h5/agreement.html";
        WebViewActivity web = openPage(main, url);
        // The page lives in a WebViewFragment placed in the R.id.fl container, and the activity
        // keeps the same instance in webViewFragment.
        assertSame(web.webViewFragment, web.getSupportFragmentManager().findFragmentById(R.id.fl));
        ShadowWebView page = shadowOf(web.webViewFragment.webView);
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.back_ll_Id).getVisibility());

        // The refresh control reloads the page rather than loading the URL again, so only the
        // reload count rises.
        tap(web.findViewById(R.id.img_refresh));
        assertEquals(1, page.getReloadInvocations());
        // Two history entries make canGoBack true, so the back arrow goes back inside the page
        // instead of closing it.
        page.pushEntryToHistory(url);
        page.pushEntryToHistory(url + "#2");
        tap(web.findViewById(R.id.img_back));
        assertEquals(1, page.getGoBackInvocations());
        page.pushEntryToHistory(url + "#3");
        // With a third entry pushed, the back key also goes back in the page and the activity
        // stays open; the following back key finishes it.
        backKey(web);
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        backKey(web);
        assertTrue(web.isFinishing());

        // A fresh page has no history, so the back arrow finishes at once; the close control
        // finishes whatever the history.
        WebViewActivity other = openPage(main, url);
        tap(other.findViewById(R.id.img_back));
        assertTrue(other.isFinishing());
        WebViewActivity third = openPage(main, url);
        tap(third.findViewById(R.id.img_close));
        assertTrue(third.isFinishing());
    }

    @Test
    public void urlRulesPickThePageAndTheBar() {
        MainActivity main = startApp();
        // Traced cases: appNavHidden=TRUE hides the bar, while appNavHidden=1 leaves it visible.
        assertEquals(View.GONE, openPage(main, base() + "/h5/rewards.html?appNavHidden=TRUE")
                .findViewById(R.id.back_ll_Id).getVisibility());
        assertEquals(View.VISIBLE, openPage(main, base() + "/h5/rewards.html?appNavHidden=1")
                .findViewById(R.id.back_ll_Id).getVisibility());
        // A czb365.com URL opens CZBWebViewActivity, a subclass of WebViewActivity, and loads the
        // URL unchanged.
        WebViewActivity czb = openPage(main, "https://czb365.com/oil");
        assertTrue(czb instanceof CZBWebViewActivity);
        assertEquals("https://czb365.com/oil", shadowOf(czb.webViewFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void captchaAnswerFinishesWith100AndRegisterSendsTheCode() {
        MainActivity main = startApp();
        RegisterActivityV2.startForResult(main, 2);
        RegisterActivityV2 register = (RegisterActivityV2) open(shadowOf(main).getNextStartedActivity());
        ((EditText) register.findViewById(R.id.et_account)).setText("16600001010");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("abc12345");
        ((EditText) register.findViewById(R.id.et_pwd1)).setText("abc12345");
        // getCode with a filled account and two matching passwords leads to the captcha page,
        // which is started for a result.
        tap(register.findViewById(R.id.getCode));
        // The captcha page may start only some app time after the tap, so this polls instead of
        // checking once.
        runUntil(() -> shadowOf(register).peekNextStartedActivityForResult().intent.getComponent()
                .getClassName().equals(WebViewActivity.class.getName()));
        IntentForResult toCaptcha = shadowOf(register).getNextStartedActivityForResult();
        WebViewActivity web = (WebViewActivity) open(toCaptcha.intent);
        run(200);
        assertEquals(base() + "/h5/captcha.html", shadowOf(web.webViewFragment.webView).getLastLoadedUrl());

        ((WebViewFragment.CaptchaJsInterface) shadowOf(web.webViewFragment.webView)
                .getJavascriptInterface("AndroidWebView")).handleCaptchaResult("{\"imageId\":\"img-7\",\"token\":\"tok-7\"}");
        run(100);
        assertTrue(web.isFinishing());
        // The captcha page answers with the custom result code 100 rather than RESULT_OK.
        assertEquals(100, shadowOf(web).getResultCode());
        // The shadows record the result but do not deliver it, so the code and intent are passed
        // to register, which then asks the backend to send the code.
        shadowOf(register).receiveResult(toCaptcha.intent, 100, shadowOf(web).getResultIntent());
        runUntil(() -> server.smsCode("16600001010") != null);
        assertNotNull(server.smsCode("16600001010"));
        // The imageId from the captcha JSON must reach the backend's request.
        assertTrue(server.requests().toString().contains("imageId=img-7"));
    }

    /** Home search, then the hot word whose choose is 3: SeekActivity starts the authorisation page under request 1. */
    private static TbAuthActivity openTbAuth(SeekActivity seek, String hotWord) {
        ViewGroup tags = seek.findViewById(R.id.flowTagLayout_hot);
        // Each child whose tag equals hotWord is tapped; comparing from hotWord keeps a child with
        // a null tag from throwing.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (hotWord.equals(tags.getChildAt(i).getTag())) {
                tap(tags.getChildAt(i));
            }
        }
        IntentForResult start = shadowOf(seek).getNextStartedActivityForResult();
        // SeekActivity must use request code 1 for the authorisation page, or the result would not
        // be matched to it.
        assertEquals(1, start.requestCode);
        TbAuthActivity auth = (TbAuthActivity) open(start.intent);
        run(100);
        return auth;
    }

    private static WebView webViewOf(TbAuthActivity auth) {
        // The WebView is not kept in a field, so it is taken as the first child of the
        // R.id.webView1 container.
        return (WebView) ((ViewGroup) auth.findViewById(R.id.webView1)).getChildAt(0);
    }

    /** Calls AndroidWebView.handleAuthAlimamaResult as the page would. */
    private static void pageAnswers(TbAuthActivity auth, int code, String data, String url) throws Exception {
        Object js = shadowOf(webViewOf(auth)).getJavascriptInterface("AndroidWebView");
        // The method is looked up on the interface's runtime class because its type is not visible
        // here; setAccessible lets a non-public class be called, and invoke wraps any failure,
        // hence throws Exception.
        Method m = js.getClass().getMethod("handleAuthAlimamaResult", int.class, String.class, String.class);
        m.setAccessible(true);
        m.invoke(js, code, data, url);
        run(100);
    }

    private static SeekActivity openSeek() {
        MainActivity main = startApp();
        tap(main.findViewById(R.id.seek));
        SeekActivity seek = (SeekActivity) open(shadowOf(main).getNextStartedActivity());
        // The hot words arrive after the screen opens, so this waits until the tag layout has
        // children before openTbAuth looks for one.
        runUntil(() -> ((ViewGroup) seek.findViewById(R.id.flowTagLayout_hot)).getChildCount() > 0);
        return seek;
    }

    @Test
    public void taobaoAuthorisationReturnsOkToSeek() throws Exception {
        SeekActivity seek = openSeek();
        TbAuthActivity auth = openTbAuth(seek, "淘宝授权领红包");
        String url = base() + "/h5/tb_auth.html";
        assertEquals(url, shadowOf(webViewOf(auth)).getLastLoadedUrl());

        // Code 200 counts as success: the activity finishes with RESULT_OK and the data string in
        // the DATA extra.
        pageAnswers(auth, 200, "authorized", url);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        Intent data = shadowOf(auth).getResultIntent();
        assertEquals("authorized", data.getStringExtra("DATA"));
        shadowOf(seek).receiveResult(auth.getIntent(), Activity.RESULT_OK, data);
        // Seek reacts to RESULT_OK with the auth_success toast.
        assertEquals(seek.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taobaoAuthorisationCancelsWithUrlOrAuthFail() throws Exception {
        SeekActivity seek = openSeek();
        TbAuthActivity auth = openTbAuth(seek, "淘宝授权领红包");
        // Any code other than 200 here, 500, cancels, and seek toasts the URL the page passed.
        pageAnswers(auth, 500, "denied", "http://page/after");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        shadowOf(seek).receiveResult(auth.getIntent(), Activity.RESULT_CANCELED, shadowOf(auth).getResultIntent());
        assertEquals("http://page/after", ShadowToast.getTextOfLatestToast());

        TbAuthActivity again = openTbAuth(seek, "淘宝授权领红包");
        ShadowWebView page = shadowOf(webViewOf(again));
        page.pushEntryToHistory("a");
        page.pushEntryToHistory("b");
        // With two entries, the back arrow goes back once and the page stays open; the back key
        // then finishes it as cancelled with the auth_fail text in DATA.
        tap(again.findViewById(R.id.img_back));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(again.isFinishing());
        backKey(again);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals(again.getString(R.string.auth_fail), shadowOf(again).getResultIntent().getStringExtra("DATA"));
    }
}

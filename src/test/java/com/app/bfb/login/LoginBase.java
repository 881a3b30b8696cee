package com.app.bfb.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.app.bfb.BackendTest;
import com.app.bfb.R;
import com.app.bfb.web_view.WebViewActivity;
import com.app.bfb.web_view.WebViewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps a person takes on the login and account screens. */
abstract class LoginBase extends BackendTest {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    Intent request;

    /** Closes the screens opened here, so none stays subscribed (EventBus, SMSSDK) for later tests. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** The screen the app started last (its intent is kept in request), opened as the system would. */
    Activity next(Class<? extends Activity> expected) {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), request == null ? null : request.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, request).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The URL of the web page the app opened last. */
    String page() {
        next(WebViewActivity.class);
        return request.getStringExtra("url");
    }

    String url(String page) {
        return "http://127.0.0.1:" + server.port() + "/h5/" + page + ".html";
    }

    /** Lets the app run until the condition holds, at most 5 s of app time. */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            run(100);
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        assertTrue("a disabled view was tapped", a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the link of a text that starts with the given title. */
    static void tapLink(TextView view, String title) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.toString().startsWith(title, text.getSpanStart(span))) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + title + " in " + text);
    }

    static Dialog dialog(Class<? extends Dialog> type) {
        until(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    /** Hands a closed child's result to the screen that started it. */
    static void returnTo(Activity parent, Intent childRequest, Activity child) {
        shadowOf(parent).receiveResult(childRequest, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the captcha page the screen asked for and answers it as the page's script does; waits for the code. */
    void passCaptcha(Activity screen) {
        WebViewActivity web = (WebViewActivity) next(WebViewActivity.class);
        Intent captcha = request;
        assertEquals(url("captcha"), captcha.getStringExtra("url"));
        ((WebViewFragment.CaptchaJsInterface) shadowOf(web.webViewFragment.webView).getJavascriptInterface("AndroidWebView"))
                .handleCaptchaResult("{\"imageId\":\"img-1\",\"token\":\"tk-1\"}");
        assertEquals(100, shadowOf(web).getResultCode());
        returnTo(screen, captcha, web);
        until(() -> !screen.findViewById(R.id.getCode).isEnabled());
    }

    boolean requested(String route, String params) {
        return server.requests().stream().anyMatch(r -> r.startsWith(route) && r.contains(params));
    }
}

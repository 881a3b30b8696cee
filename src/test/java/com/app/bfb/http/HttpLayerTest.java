/*
 * Drives real app calls from the splash and settings screens to the backend and checks what comes
 * back: how a data error shows, that answers reach the screen only when the main looper runs, and
 * how a 401 on a user route clears the session, opens login and is retried. tapAgreement and
 * waitFor are also used by DomainSwitchTest; waitFor advances app time in 200 ms steps so queued
 * callbacks can run.
 */
package com.app.bfb.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.BackendTest;
import com.app.bfb.R;
import com.app.bfb.register_login.activity.WxLoginActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.user_setting.activity.ChangeReferrerActivity;
import com.app.bfb.web_view.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;

/** The app's calls through ApiClient and the interceptors to the backend stand-in and back. */
public class HttpLayerTest extends BackendTest {

    /** Taps the first link of the launcher's privacy text: the user agreement. */
    static void tapAgreement(TextView privacyText) {
        ((Spanned) privacyText.getText()).getSpans(0, privacyText.length(), ClickableSpan.class)[0].onClick(privacyText);
    }

    /** Runs the app until done holds, for at most ms of app time. */
    static void waitFor(long ms, BooleanSupplier done) {
        // done is checked before each step and the loop stops on the first true; on time-out it
        // returns quietly, so callers assert afterwards. With 20_000 at most 100 steps run.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 200) {
            run(200);
        }
    }

    @Test
    public void agreementLinkGoesThroughTheInterceptorsAndAnswersOnTheMainThread() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash shows the privacy dialog on start; its content text holds the links.
        TextView privacyText = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // Code 200 without data is a data error.
        server.failNext("/app/v2/configuration", 200, "ok");
        tapAgreement(privacyText);
        waitFor(20_000, () -> ShadowToast.shownToastCount() > 0);
        // The data error is shown as a toast and no page opens.
        assertEquals(splash.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        tapAgreement(privacyText);
        // A real one-second pause gives the network thread time to get the answer while the main
        // looper does not run.
        Thread.sleep(1000);
        // The answer waits for the main looper: nothing has run on OkHttp's thread.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitFor(20_000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page URL comes from the configuration answer and points at the local server's h5
        // path.
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/agreement.html", web.getStringExtra("url"));
        // The server checked ApiToken's signature (403 otherwise); LastModifiedInterceptor kept its date.
        assertTrue(server.requests().contains("GET /app/v2/configuration {name=url_user_agreement,url_privacy_policy}"));
        assertFalse(AppSettings.getConfigLastModifiedTime().isEmpty());
    }

    @Test
    public void userRouteWithAnExpiredTokenEndsInLoginExpired() {
        MainActivity main = startApp();
        // Saves a session whose token the backend refuses, so the next user-route call gets 401.
        AppSettings.saveSession("bfb10001", "10001", "token-expired");
        ChangeReferrerActivity.start(main, "AB12CD");
        // open builds the referrer screen from the intent the main screen started.
        Activity screen = open(shadowOf(main).getNextStartedActivity());
        int before = server.requests().size();
        ((EditText) screen.findViewById(R.id.tjrEdit)).setText("EF34GH");
        screen.findViewById(R.id.submit).performClick();
        // Stops once the access token has been cleared.
        waitFor(20_000, () -> !AppSettings.hasAccessToken());

        assertEquals(screen.getString(R.string.login_expire), ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.hasAccessToken());
        List<String> started = new ArrayList<>();
        // Drains every activity the application started, since the login screen need not be the
        // first one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(WxLoginActivity.class.getName()));
        // 401 is not 2xx: RetryInterceptor sends it three more times.
        List<String> sent = server.requests().subList(before, server.requests().size());
        // Four is the first call plus three retries.
        assertEquals(sent.toString(), 4, sent.stream().filter(r -> r.startsWith("GET /app/v1/update_tjr")).count());
        // The next request through the same client gets its three retries too.
        AppSettings.saveSession("bfb10001", "10001", "token-expired");
        screen.findViewById(R.id.submit).performClick();
        waitFor(20_000, () -> !AppSettings.hasAccessToken());
        sent = server.requests().subList(before, server.requests().size());
        // Eight counts both rounds since before, four each, so the first request does not use up
        // the retries.
        assertEquals(sent.toString(), 8, sent.stream().filter(r -> r.startsWith("GET /app/v1/update_tjr")).count());
    }
}

/*
 * Tests the app's ads against BackendServer, whose adConfig decides which ad sources the app gets
 * for the "spread" (splash) and "video" slots. A network's ad is found in a window as the view
 * group that holds a TextView whose text starts with that network's Placeholder.NAME. Bid results
 * are read from each network's static Placeholder.bidNotices list. Tests reach a screen through
 * coldStart() or signedInMain(), wait with await() or awaitAd(), and then check started intents,
 * the tracking requests the server logged, and the notices. clearNotices() runs before each test
 * and resetSourcesAndFlags() after it, so that sources, notices and MainApplication's static flags
 * do not carry over into the next test.
 */
package com.app.bfb.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bfb.BackendTest;
import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.start_up.widget.dialog.PrivacyContentDialog;
import com.app.bfb.web_view.WebViewActivity;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.fw.config.FWManagerHolder;
import com.yd.saas.ydsdk.YdVideo;
import com.yd.saas.zy.config.ZyAdManagerHolder;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginHelper;
import unnamed.RewardAdManager;

/** The app's ads: cold and hot splash, rewarded video, and the mediation's bidding. */
public class AdsTest extends BackendTest {
    /**
     * Label prefixes of each network's ad; placeholder() looks for the name followed by a space.
     */
    private static final String FL = com.fl.saas.adx.api.Placeholder.NAME;
    private static final String FW = com.torvalia.adsdk.lib.Placeholder.NAME;
    private static final String HY = cn.haorui.sdk.core.Placeholder.NAME;
    private static final String KS = com.kwad.sdk.api.Placeholder.NAME;
    private static final String ZY = com.octopus.ad.Placeholder.NAME;
    private static final String TT = com.bytedance.sdk.openadsdk.Placeholder.NAME;
    /**
     * These lists are statics shared with the SDK code, so they hold notices from every request
     * until they are cleared.
     */
    private static final List<String> FL_NOTICES = com.fl.saas.adx.api.Placeholder.bidNotices;
    private static final List<String> ZY_NOTICES = com.octopus.ad.Placeholder.bidNotices;
    private static final List<String> TT_NOTICES = com.bytedance.sdk.openadsdk.Placeholder.bidNotices;

    @Before
    public void clearNotices() {
        FL_NOTICES.clear();
        ZY_NOTICES.clear();
        TT_NOTICES.clear();
        // FW has no constant for its list, so its list is cleared through the full class name.
        com.torvalia.adsdk.lib.Placeholder.bidNotices.clear();
    }

    @After
    public void resetSourcesAndFlags() {
        // Both slots are set back to null sources, and the two static flags that a hot start or an
        // ad-free account change are set back to false.
        server.adConfig.setSources("", "spread", null);
        server.adConfig.setSources("", "video", null);
        MainApplication.wasInBackground = false;
        MainApplication.adFreePrivilege = false;
        clearNotices();
    }

    @Test
    public void coldSplashShowsTheConfiguredNetworkAndClosingItOpensMain() {
        String[][] networks = {
                {FL, "{adv_id:22, app_id:'fl-app-1001', tagid:'fl-splash-ecpm320', bid_type:1}"},
                {FW, "{adv_id:42, app_id:'fw-app-1001', app_key:'fw-secret-1001', tagid:'fw-splash-ecpm300', bid_type:1}"},
                {HY, "{adv_id:27, app_id:'hy-app-1001', tagid:'hy-splash-ecpm260', bid_type:1}"},
                {KS, "{adv_id:3, app_id:'ks-app-1001', tagid:'8000000001', price:250, bid_type:0}"},
                {ZY, "{adv_id:24, app_id:'zy-app-1001', tagid:'zy-splash-ecpm360', bid_type:1}"}};
        // Each network gets its own round with only its own source configured, and a fresh cold
        // start.
        for (String[] network : networks) {
            server.adConfig.setSources("", "spread", "[" + network[1] + "]");
            Activity splash = coldStart();
            ViewGroup ad = awaitAd(splash, network[0]);
            // While the ad is showing, the splash screen has not started anything yet.
            assertNull(shadowOf(splash).getNextStartedActivity());

            // Clicking the ad's second child closes it, and only then does the splash screen start
            // MainActivity.
            ad.getChildAt(1).performClick();
            run(100);
            assertStarted(MainActivity.class, splash);
        }
    }

    @Test
    public void splashWithoutAnAdGoesStraightToMain() {
        // Each config here is one where no ad can show: a failing tag together with an empty one,
        // a network with no splash adapter, and a missing app id.
        String[] configs = {
                "[{adv_id:22, app_id:'fl-app-1001', tagid:'fl-fail'}, {adv_id:24, app_id:'zy-app-1001', tagid:''}]",
                "[{adv_id:6, app_id:'bd-app-1001', tagid:'bd-splash-1'}]", // BD has no splash adapter
                "[{adv_id:27, app_id:'', tagid:'hy-splash-1'}]"}; // HY does not start without an app id
        for (String sources : configs) {
            server.adConfig.setSources("", "spread", sources);
            Activity splash = coldStart();
            // Because await() never moves the clock, reaching MainActivity here shows that the
            // failure itself moved the app on, not the timer.
            await(() -> shadowOf(splash).peekNextStartedActivity() != null); // the clock stays before the 4 s timeout
            assertStarted(MainActivity.class, splash);
        }

        // ZY's SDK refuses the app id on its init thread; the next request starts it again
        ZyAdManagerHolder.isInit = false;
        server.adConfig.setSources("", "spread", "[{adv_id:24, app_id:'zy-fail-app', tagid:'zy-splash-1'}]");
        Activity splash = coldStart();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertStarted(MainActivity.class, splash);
        server.adConfig.setSources("", "spread", "[{adv_id:24, app_id:'zy-app-1001', tagid:'zy-splash-1'}]");
        // With a valid app id, the next cold start shows ZY's ad, so the refused init did not
        // stick.
        awaitAd(coldStart(), ZY);
    }

    @Test
    public void hotSplashShowsOverAScreenOnReturnWhenSignedInAndDue() {
        // MainActivity is built directly, signed out, with no launcher in front of it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        run(500);
        assertFalse(main.isAdShowing());
        backgroundAndReturn(controller);
        assertFalse("signed out", main.isAdShowing());

        LoginHelper.saveLogin("bfb10001", 10001, "token-10001", main);
        backgroundAndReturn(controller);
        assertTrue(main.isAdShowing());
        // The ad shows over MainActivity itself, not in a separate screen.
        ViewGroup ad = awaitAd(main, ZY); // the data file's highest bid
        ad.getChildAt(1).performClick();
        run(100);
        assertFalse(main.isAdShowing());
        // Closing the ad removes its view from the window.
        assertNull(placeholder(main, ZY));

        backgroundAndReturn(controller);
        assertFalse("within the interval", main.isAdShowing());
        // Moving the stored last-shown time 31 minutes back is enough for the next return to count
        // as due.
        main.getSharedPreferences("hot_splash_ad_prefs", 0).edit()
                .putLong("last_hot_splash_time", System.currentTimeMillis() - 31 * 60 * 1000L).commit();
        backgroundAndReturn(controller);
        assertTrue(main.isAdShowing());
        awaitAd(main, ZY);
    }

    @Test
    public void hotSplashShowsOnlyOnTheScreenThatComesBackFromTheBackground() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        LoginHelper.saveLogin("bfb10001", 10001, "token-10001", main);
        // Records a hot splash as shown just now, so the first return below falls within the
        // interval.
        RewardAdManager.markHotSplashShown(main);
        backgroundAndReturn(controller);
        assertFalse("within the interval", main.isAdShowing());
        main.getSharedPreferences("hot_splash_ad_prefs", 0).edit()
                .putLong("last_hot_splash_time", System.currentTimeMillis() - 31 * 60 * 1000L).commit();
        // This order matches a screen opening over MainActivity: main pauses, SeekActivity is
        // created and resumed, then main stops. Going back reverses it, with the seek screen
        // destroyed last. The app never leaves the foreground in either step, so no ad shows.
        controller.pause();
        ActivityController<SeekActivity> seek = Robolectric.buildActivity(SeekActivity.class).setup();
        controller.stop();
        assertFalse("a screen opened inside the app", seek.get().isAdShowing());
        seek.pause();
        controller.restart().resume();
        seek.stop().destroy();
        assertFalse("back inside the app", main.isAdShowing());

        backgroundAndReturn(controller);
        assertTrue(main.isAdShowing());
        awaitAd(main, ZY);
    }

    @Test
    public void rewardedVideoOfEachNetworkRewardsReportsAndOpensTheRewardPage() {
        String[][] networks = {
                {FL, "{adv_id:22, app_id:'fl-app-1001', tagid:'fl-video-1', price:280, bid_type:0}"},
                {FW, "{adv_id:42, app_id:'fw-app-1001', app_key:'fw-secret-1001', tagid:'fw-video-ecpm340', bid_type:1}"},
                {TT, "{adv_id:1, app_id:'tt-app-1001', tagid:'tt-video-ecpm400', bid_type:1}"},
                {ZY, "{adv_id:24, app_id:'zy-app-1001', tagid:'zy-video-ecpm310', bid_type:1}"}};
        // One signed-in MainActivity serves every round; the login gives the token and user id
        // that the reward page URL is checked for.
        MainActivity main = signedInMain();
        for (String[] network : networks) {
            server.adConfig.setSources("", "video", "[" + network[1] + "]");
            // Tracking requests for this position are counted before the request, and three more
            // are expected after it.
            int reports = reports("sign_in");
            // A one-element array, so that the anonymous callback can append to it.
            String[] seen = {""};
            RewardAdManager.requestRewardVideo(main, "sign_in", "video", callback(seen));
            awaitAd(main, network[0]);
            // Five seconds of app time pass, after which the callback has seen prepared and
            // rewarded and the ad is gone from the window.
            run(5000);
            assertEquals("prepared rewarded ", seen[0]);
            assertNull(placeholder(main, network[0]));
            // The page start and the tracking requests arrive on different threads, so the wait
            // covers both.
            await(() -> shadowOf(main).peekNextStartedActivity() != null && reports("sign_in") >= reports + 3);
            assertEquals("shown, rewarded and closed reported", reports + 3, reports("sign_in"));
            Intent page = assertStarted(WebViewActivity.class, main);
            assertTrue(page.getStringExtra("url").contains("/h5/video_rewards.html?token=token-10001&userId=10001_"));
        }
    }

    @Test
    public void rewardedVideoFailsOrIsNotNeeded() {
        MainActivity main = signedInMain();
        // A failing tag gives one onFailed and no reward page.
        server.adConfig.setSources("", "video", "[{adv_id:22, app_id:'fl-app-1001', tagid:'fl-video-fail', price:280}]");
        String[] seen = {""};
        RewardAdManager.requestRewardVideo(main, "sign_in", "video", callback(seen));
        await(() -> !seen[0].isEmpty());
        assertEquals("failed ", seen[0]);
        assertNull(shadowOf(main).getNextStartedActivity());

        FWManagerHolder.isInit = false; // FW's SDK refuses this app id when it starts
        server.adConfig.setSources("", "video", "[{adv_id:42, app_id:'fw-fail-app', app_key:'fw-secret-1001', tagid:'fw-video-1', bid_type:1}]");
        seen[0] = "";
        RewardAdManager.requestRewardVideo(main, "sign_in", "video", callback(seen));
        await(() -> !seen[0].isEmpty());
        assertEquals("failed ", seen[0]);

        // For this account the callback reports verified without any ad request, and the ad-free
        // flag is set.
        LoginHelper.saveLogin("bfb10002", 10002, "token-10002", main); // an ad-free account
        seen[0] = "";
        RewardAdManager.requestRewardVideo(main, "sign_in", "video", callback(seen));
        await(() -> !seen[0].isEmpty());
        assertEquals("verified ", seen[0]);
        assertTrue(MainApplication.adFreePrivilege);
    }

    @Test
    public void higherBidWinsAndBothBiddersAreTold() {
        // Two bidding sources for the splash; the asserted notices pair FL's 300 with ZY's 360.
        server.adConfig.setSources("", "spread", "[{adv_id:22, app_id:'fl-app-1001', tagid:'fl-ecpm300', bid_type:1},"
                + " {adv_id:24, app_id:'zy-app-1001', tagid:'zy-ecpm360', bid_type:1}]");
        Activity splash = coldStart();
        awaitAd(splash, ZY);
        // The losing network's ad never reaches the window.
        assertNull(placeholder(splash, FL));
        assertEquals(Collections.singletonList("splash loss ecpm=360 losePrice=300"), FL_NOTICES);
        assertEquals(Collections.singletonList("splash win price=360"), ZY_NOTICES);

        // a higher bidder without an ad does not win
        server.adConfig.setSources("", "spread", "[{adv_id:22, app_id:'fl-app-1001', tagid:'fl-ecpm300', bid_type:1},"
                + " {adv_id:24, app_id:'zy-app-1001', tagid:'zy-fail-ecpm900', bid_type:1}]");
        // FL's ad shows even though its bid is lower, because ZY's source returns no ad.
        awaitAd(coldStart(), FL);
    }

    @Test
    public void csjRewardedVideoIsToldThatItLostOrWon() {
        MainActivity main = signedInMain();
        csjAgainstZy(main, "tt-video-ecpm300", "zy-video-ecpm360", ZY);
        // The loss notice names 24, the adv_id of the ZY source, as the winner and carries its
        // price.
        assertEquals(Collections.singletonList("TTRewardVideoAd loss price=360.0 reason=102 winner=24"), TT_NOTICES);
        // Five seconds of app time close the shown video before the next round, as in the
        // rewarded-video test.
        run(5000);

        csjAgainstZy(main, "tt-video-ecpm500", "zy-video-ecpm360", TT);
        // CSJ wins with 500 but is told 360, ZY's bid.
        assertEquals(Collections.singletonList("TTRewardVideoAd win price=360.0"), TT_NOTICES);
        run(5000);

        // an ad whose extra info has no price bids the highest of the bids it keeps
        csjAgainstZy(main, "tt-video-cache500-cache400", "zy-video-ecpm450", TT);
        // As in the round above, the win price told is ZY's 450.
        assertEquals(Collections.singletonList("TTRewardVideoAd win price=450.0"), TT_NOTICES);
    }

    /** A rewarded video that a CSJ and a ZY source bid for, with the CSJ notices of this round alone; ends when the winner shows. */
    private static void csjAgainstZy(MainActivity main, String ttTag, String zyTag, String winner) {
        // Cleared here as well, so that each assertion sees only this round's notices.
        TT_NOTICES.clear();
        server.adConfig.setSources("", "video", "[{adv_id:1, app_id:'tt-app-1001', tagid:'" + ttTag + "', bid_type:1},"
                + " {adv_id:24, app_id:'zy-app-1001', tagid:'" + zyTag + "', bid_type:1}]");
        // The callback's results are not checked; the round only needs the winner's ad to show.
        RewardAdManager.requestRewardVideo(main, "sign_in", "video", callback(new String[]{""}));
        awaitAd(main, winner);
    }

    @Test
    public void csjRewardedVideoShownFromAWorkerThreadShowsOnTheMainThread() throws InterruptedException {
        MainActivity main = signedInMain();
        server.adConfig.setSources("", "video", "[{adv_id:1, app_id:'tt-app-1001', tagid:'tt-video-ecpm400', bid_type:1}]");
        List<String> events = new CopyOnWriteArrayList<>();
        // The listener is a proxy that records the name of every method called on it and returns
        // null.
        YdVideo video = new YdVideo.Builder(main).setKey(RewardAdManager.videoKey).setVideoListener((AdViewVideoListener) Proxy.newProxyInstance(
                AdViewVideoListener.class.getClassLoader(), new Class<?>[]{AdViewVideoListener.class}, (proxy, method, args) -> events.add(method.getName()) ? null : null)).build();
        video.requestRewardVideo();
        await(() -> events.contains("onVideoPrepared"));
        // show() is called on a separate thread and joined; awaitAd then finds the TT ad in the
        // window, which the main looper has to put there.
        Thread worker = new Thread(video::show);
        worker.start();
        worker.join();
        awaitAd(main, TT);
    }

    /** The launcher, as a person opens it (privacy consent the first time), to the splash ad screen. */
    private static Activity coldStart() {
        // The privacy dialog only appears while consent has not yet been given in this test's app
        // state.
        Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyContentDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        // The splash ad screen is opened through BackendTest.open, which tracks it so that it is
        // closed after the test.
        return open(shadowOf(launcher).getNextStartedActivity());
    }

    private static MainActivity signedInMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginHelper.saveLogin("bfb10001", 10001, "token-10001", main);
        return main;
    }

    /** The app goes to the background and comes back to this screen. */
    private static void backgroundAndReturn(ActivityController<MainActivity> controller) {
        // idle() after the resume runs what the return posted, so that isAdShowing() reflects the
        // hot-splash decision.
        controller.pause().stop();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run what is due while the network and the ad SDKs' threads answer in
     * real time; the clock does not move, so no timeout of the app's passes meanwhile (at most 5 s).
     */
    private static boolean await(BooleanSupplier condition) {
        // At most 200 rounds of 25 ms, about 5 s of real time. idle() runs only the tasks already
        // due, and the result is returned for callers that want it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private static ViewGroup awaitAd(Activity activity, String network) {
        await(() -> placeholder(activity, network) != null);
        ViewGroup ad = placeholder(activity, network);
        assertNotNull(network + " ad not shown", ad);
        return ad;
    }

    /**
     * Each callback appends its own word; for example, onPrepared then onRewarded leave "prepared
     * rewarded ".
     */
    private static RewardAdManager.RewardCallback callback(String[] seen) {
        return new RewardAdManager.RewardCallback() {
            @Override
            public void onVerified(Boolean verified) {
                seen[0] += "verified ";
            }

            @Override
            public void onPrepared() {
                seen[0] += "prepared ";
            }

            @Override
            public void onRewarded() {
                seen[0] += "rewarded ";
            }

            @Override
            public void onFailed() {
                seen[0] += "failed ";
            }
        };
    }

    private static int reports(String position) {
        int n = 0;
        for (String request : server.requests()) {
            // Counts only POST requests to /h5/ad/tracking whose logged text contains this
            // position.
            n += request.startsWith("POST /h5/ad/tracking") && request.contains("position=" + position) ? 1 : 0;
        }
        return n;
    }

    private static Intent assertStarted(Class<? extends Activity> expected, Activity from) {
        // Takes the next started intent; when there is none, the expected name is compared with
        // null so the failure message shows it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The network's placeholder ad shown in the activity's window, or null. */
    private static ViewGroup placeholder(Activity activity, String network) {
        // The label's parent is the ad's view group, which awaitAd returns to the tests.
        TextView label = find(activity.getWindow().getDecorView(), network + " ");
        return label == null ? null : (ViewGroup) label.getParent();
    }

    private static TextView find(View view, String prefix) {
        // Depth-first, returning the first match in child order.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

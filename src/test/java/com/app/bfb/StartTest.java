/*
 * Runs the first start of the app with no backend: the launcher asks for privacy consent,
 * confirming stores it and moves on to SplashAdActivity, and that screen gives up on its ad and
 * opens MainActivity. Each screen is built from the intent the one before it started, and the main
 * looper is advanced by hand. The test ends on the home fragment's pager, checking its nine pages
 * and that the first recommend tab is the visible one.
 */
package com.app.bfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.goods.fragment.HomeRecommendFragmentV2;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.start_up.activity.SplashAdActivity;
import com.app.bfb.start_up.fragment.HomeFragmentV2;
import com.app.bfb.start_up.widget.dialog.PrivacyContentDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings;

/**
 * Does not extend BackendTest, so no BackendServer runs and the app is not pointed at one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAsksPrivacyConsentThenReachesHome() {
        // On a first start, setup() alone is enough for the privacy dialog to be showing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyContentDialog && privacy.isShowing());

        privacy.findViewById(R.id.tv_confirm).performClick();
        // Confirming stores 152 as the value this setting returns.
        assertEquals(152, AppSettings.getHasShownPrivacyDialogVersionCode());
        Intent toAd = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), toAd.getComponent().getClassName());
        // The launcher finishes itself once it hands over to the ad screen.
        assertTrue(splash.isFinishing());

        // No backend: the splash ad fails (or times out after 4 s) and the app goes on to MainActivity.
        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class, toAd).setup().get();
        // Five seconds of looper time passes the 4 s limit, so the test reaches MainActivity
        // however the ad request ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent toMain = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // idle() runs the work MainActivity posted, such as fragment transactions, so that the
        // current fragment and its pager exist.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragmentV2 home = (HomeFragmentV2) main.getCurrentFragment();
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        assertEquals(9, pager.getAdapter().getCount());
        boolean firstTabVisible = false;
        // Child fragments other than the visible one may exist, so the loop sets the flag if any
        // fragment is a HomeRecommendFragmentV2 at position 0 with its user-visible hint set.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            firstTabVisible |= f instanceof HomeRecommendFragmentV2 && f.getUserVisibleHint()
                    && f.getArguments().getInt("position") == 0;
        }
        assertTrue(firstTabVisible);
    }
}

package com.app.bfb.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.bfb.BackendTest;
import com.app.bfb.goods.fragment.HomeRecommendFragmentV2;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.fragment.HomeFragmentV2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps a person takes on the home page. */
abstract class HomeBase extends BackendTest {

    static HomeFragmentV2 home(MainActivity main) {
        return (HomeFragmentV2) main.getCurrentFragment();
    }

    /** The goods list of a platform tab (its fragment in the home's pager). */
    static HomeRecommendFragmentV2 tab(MainActivity main, int position) {
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeRecommendFragmentV2 && f.getArguments().getInt("position") == position) {
                return (HomeRecommendFragmentV2) f;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** Runs the app until the condition holds, at most ms of app time. */
    static void until(BooleanSupplier condition, long ms) {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 200) {
            run(200);
        }
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog of that type that is showing now, or null. */
    static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /** The screen the app asked to open last, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The home-list page requests since the given request index, as "type/page". */
    static List<String> goodsPages(int from) {
        List<String> out = new ArrayList<>();
        for (String r : server.requests().subList(from, server.requests().size())) {
            if (r.startsWith("GET /app/v2/goods {")) {
                out.add(r.replaceAll(".*page=(\\d+),.*type=(\\d+)}", "$2/$1"));
            }
        }
        return out;
    }
}

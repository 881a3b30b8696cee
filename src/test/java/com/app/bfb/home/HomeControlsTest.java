/*
 * Starts the app with a saved session, taps the home page's controls one by one and checks which
 * screen each one asks to open. Both search entries open SeekActivity with form 1, the top button
 * returns the first tab's list to its first row, and the auth banner opens TbAuthActivity at the
 * local server's page. The two close buttons hide their banners, and a last group of controls
 * starts nothing. tap idles the main looper and nextStarted pops recorded starts, so each read
 * sees the start its tap caused.
 */
package com.app.bfb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.fragment.HomeRecommendFragmentV2;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.TbAuthActivity;

import org.junit.Test;

import unnamed.AppSettings;

public class HomeControlsTest extends HomeBase {

    @Test
    public void homeControlsDoWhatTheirCodeShows() {
        // The session is saved before the app starts, so the home page is built in the logged-in
        // state.
        AppSettings.saveSession("bfb10001", "10001", "token-10001");
        MainActivity main = startApp();
        View home = home(main).getView();
        while (nextStarted() != null) ;

        for (int id : new int[]{R.id.seek, R.id.seek_search}) {
            tap(home.findViewById(id));
            Intent seek = nextStarted();
            assertEquals(SeekActivity.class.getName(), seek.getComponent().getClassName());
            assertEquals(1, seek.getIntExtra("form", 0));
        }

        // Waits up to 10 s for all five goods, then scrolls to the last one so that the first
        // visible row is past 0.
        HomeRecommendFragmentV2 tab = tab(main, 0);
        until(() -> tab.adapter.getItemCount() == 5, 10000);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        list.scrollToPosition(4);
        run(200);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        // The top button must scroll the list back until row 0 is the first visible row again.
        tap(home.findViewById(R.id.top_btn));
        run(200);
        assertEquals(0, layout.findFirstVisibleItemPosition());

        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_tbAuth).getVisibility());
        tap(home.findViewById(R.id.fl_tbAuth));
        Intent auth = nextStarted();
        assertEquals(TbAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/tb_auth.html", auth.getStringExtra("url"));

        // Both banners are made visible first, so their close taps have something to hide.
        home.findViewById(R.id.fl_sys_message).setVisibility(View.VISIBLE);
        home.findViewById(R.id.fl_ad_container).setVisibility(View.VISIBLE);
        tap(home.findViewById(R.id.scl_sys_message_close));
        tap(home.findViewById(R.id.img_ad_icon_close));
        assertEquals(View.GONE, home.findViewById(R.id.fl_sys_message).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fl_ad_container).getVisibility());

        // None of these taps may open a screen; nextStarted is read once after all of them.
        for (int id : new int[]{R.id.iv_scan, R.id.tv_inform, R.id.tv_douquan_more, R.id.tv_switch, R.id.img_ad_icon}) {
            tap(home.findViewById(id));
        }
        assertNull(nextStarted());
    }
}

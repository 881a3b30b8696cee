/*
 * Checks the home tabs' goods lists against the local backend. Rows show name, price and sales,
 * with some fields hidden. Pages load in order, a failed page shows the backend's message as a
 * toast and a pull-up asks for it again, a pull-down reloads pages 1 and 2, and the last page
 * shows the no-more-data footer. goodsPages reads the backend's request log as type/page from an
 * index taken before each step, so each assertion covers only the requests that step made; the
 * last test starts the app twice in one process.
 */
package com.app.bfb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.goods.fragment.HomeRecommendFragmentV2;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;

public class HomeGoodsTest extends HomeBase {

    /**
     * Returns null for a hidden text view, so one list comparison checks both visibility and text.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * Scrolls to the row and runs the app for 200 ms, so that its view holder is laid out and
     * bound before it is read.
     */
    private static View row(HomeRecommendFragmentV2 tab, int position) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        run(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabGridsPageToTheEndShowAFailedPageAndRetryOnPullUp() throws InterruptedException {
        // Taken before the start, so goodsPages counts every goods request this test makes.
        int from = server.requests().size();
        MainActivity main = startApp();
        HomeRecommendFragmentV2 taobao = tab(main, 0);
        until(() -> taobao.adapter.getItemCount() == 5, 10000);
        View first = row(taobao, 0);
        assertNotNull(((ImageView) first.findViewById(R.id.iv_img)).getDrawable());
        assertEquals("天猫 蓝牙耳机 降噪入耳式", text(first, R.id.tv_name));
        // Logged out, the first row shows only its price and sales; coupon, discount, original
        // price and share gain are hidden.
        assertEquals(Arrays.asList(null, null, "¥96", null, "已售1313", null),
                Arrays.asList(text(first, R.id.tv_coupon_price), text(first, R.id.tv_discount), text(first, R.id.tv_price),
                        text(first, R.id.tv_original_price), text(first, R.id.statistics_tv), text(first, R.id.tv_share_gain)));
        View second = row(taobao, 1);
        assertEquals("淘宝 不锈钢保温杯 500ml", text(second, R.id.tv_name));
        // The second row has a coupon and a discount; 9.6 matches ¥128 over ¥133, which is about
        // 0.962.
        assertEquals(Arrays.asList("5元券", "9.6折", "¥128", "¥133"),
                Arrays.asList(text(second, R.id.tv_coupon_price), text(second, R.id.tv_discount), text(second, R.id.tv_price),
                        text(second, R.id.tv_original_price)));

        // The next request for page 2 fails with this code and message; the first tab already has
        // its page 2, so the second tab's page 2 is the one that fails.
        server.failNext("/app/v2/goods?page=2", 50001, "商品加载失败");
        openTab(main, "京东");
        HomeRecommendFragmentV2 jd = tab(main, 1);
        // Real sleeps, up to 100 of 20 ms each, wait until the backend has logged the second tab's
        // page 1.
        for (int i = 0; i < 100 && !goodsPages(from).contains("2/1"); i++) {
            Thread.sleep(20);
        }
        // The backend's lock keeps page 2 waiting while the app runs and shows it loading.
        synchronized (server) {
            run(1000);
        }
        // The failed page's message must appear as a toast, while the list keeps the three goods
        // from page 1.
        until(() -> "商品加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("商品加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(3, jd.adapter.getItemCount());

        ((SmartRefreshLayout) jd.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        // A pull-up retries page 2 and brings the list to five goods; another second of running
        // must load nothing more.
        until(() -> jd.adapter.getItemCount() == 5, 10000);
        run(1000);
        assertEquals(5, jd.adapter.getItemCount());
        // The first tab's pages 1 and 2, then the second tab's page 1, its failed page 2 and the
        // retry.
        assertEquals(Arrays.asList("1/1", "1/2", "2/1", "2/2", "2/2"), goodsPages(from));

        while (nextStarted() != null) ;
        // Tapping the last row opens its detail page in WebViewActivity, with the goods id and
        // item source in the local URL.
        tap(row(jd, 4));
        Intent detail = nextStarted();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/goods/detail?id=205&itemSource=2", detail.getStringExtra("url"));
    }

    @Test
    public void failedFirstPageShowsItsMessageAndPullUpLoadsItAgain() {
        // The first request for page 1 fails before the app has even started.
        server.failNext("/app/v2/goods?page=1", 50001, "服务繁忙");
        int from = server.requests().size();
        MainActivity main = startApp();
        HomeRecommendFragmentV2 tab = tab(main, 0);
        until(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());

        ((SmartRefreshLayout) tab.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        until(() -> tab.adapter.getItemCount() == 5, 10000);
        // Page 1 is requested twice, once failing and once as the retry, and then page 2.
        assertEquals(Arrays.asList("1/1", "1/1", "1/2"), goodsPages(from));
    }

    @Test
    public void loggedInRowsShowTheirShareGain() {
        // With a session, the first row shows its share gain.
        AppSettings.saveSession("bfb10001", "10001", "token-10001");
        MainActivity main = startApp();
        HomeRecommendFragmentV2 taobao = tab(main, 0);
        until(() -> taobao.adapter.getItemCount() == 5, 10000);
        assertEquals("¥5.76", text(row(taobao, 0), R.id.tv_share_gain));
    }

    @Test
    public void pullingDownReloadsTheTabFromItsFirstPageEachTime() {
        MainActivity main = startApp();
        HomeRecommendFragmentV2 taobao = tab(main, 0);
        until(() -> taobao.adapter.getItemCount() == 5, 10000);
        // This is the home's own pull-down layout, not a tab's.
        SmartRefreshLayout pull = home(main).getView().findViewById(R.id.refresh_layout);
        for (int i = 0; i < 2; i++) {
            // Each round counts only its own requests: pages 1 and 2 again, with five goods that
            // replace the old ones rather than being appended, and the layout back at rest.
            int from = server.requests().size();
            pull.autoRefresh();
            until(() -> goodsPages(from).size() == 2 && pull.getState() == RefreshState.None, 10000);
            run(1000);
            assertEquals(Arrays.asList("1/1", "1/2"), goodsPages(from));
            assertEquals(5, taobao.adapter.getItemCount());
            assertEquals(RefreshState.None, pull.getState());
        }
    }

    @Test
    public void theEndOfATabShowsNoMoreData() {
        HomeRecommendFragmentV2 taobao = tab(startApp(), 0);
        until(() -> taobao.adapter.getItemCount() == 5, 10000);
        // After the last page, the footer must show the no-more-data text.
        run(500);
        TextView footer = taobao.getView().findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        assertEquals("没有更多了", footer.getText().toString());
    }

    /**
     * Finds the tab bar's views whose text matches the title and taps the first of them.
     */
    private static void openTab(MainActivity main, String title) {
        ArrayList<View> tabs = new ArrayList<>();
        home(main).getView().findViewById(R.id.magicIndicator).findViewsWithText(tabs, title, View.FIND_VIEWS_WITH_TEXT);
        tap(tabs.get(0));
    }

    /** The 拼多多 tab, opened from the home's tab bar once its first three pages have come. */
    private static HomeRecommendFragmentV2 pinduoduo(MainActivity main) {
        // The third tab is type 3; fifteen goods mean its three pages have arrived, and one more
        // second lets any extra request appear.
        openTab(main, "拼多多");
        HomeRecommendFragmentV2 tab = tab(main, 2);
        until(() -> tab.adapter.getItemCount() == 15, 10000);
        run(1000);
        return tab;
    }

    /** The closed home's list must not page on into the goods that the next start's home shows. */
    @Test
    public void aSecondStartInTheSameProcessPagesItsGoodsInOrder() {
        MainActivity first = startApp();
        pinduoduo(first);
        // The first home is closed with back before the app starts again in the same process.
        first.onBackPressed();
        closeOpenedScreens();
        MainActivity second = startApp();
        // Taken after the second start, so only this home's requests for the third tab count; they
        // must be pages 1 to 3, once each and in order.
        int from = server.requests().size();
        HomeRecommendFragmentV2 tab = pinduoduo(second);
        assertEquals(Arrays.asList("3/1", "3/2", "3/3"), goodsPages(from));
        // Row 3 must hold the goods expected there, not goods shifted by pages from the first
        // home.
        assertEquals("拼多多 拖鞋 居家防滑", text(row(tab, 3), R.id.tv_name));
    }
}

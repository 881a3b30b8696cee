/*
 * Checks the result page reached by a real search from the home page: the goods listed for a
 * platform tab, paging on pull-up, how a failed or empty search shows, and the detail page a
 * tapped item opens. search logs in, picks a tab on the search page, types a word, taps search and
 * then opens the result page. names reads the adapter's items as source number and goods name.
 */
package com.app.bfb.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.fragment.HomeRecommendFragmentV2.HomeRecommendAdapter;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginHelper;

public class SeekResultTest extends SearchTestBase {

    /** Signed in, a word searched on a platform tab of the search page. */
    private SeekCommodityResultActivity search(int tab, String word) {
        MainActivity main = startApp();
        LoginHelper.saveLogin("bfb10001", 10001, "token-10001", main);
        main.findViewById(R.id.seek).performClick();
        SeekActivity seek = (SeekActivity) open(next(main));
        run(1500);
        ((ViewGroup) seek.findViewById(R.id.tab_title)).getChildAt(tab).performClick();
        type(seek, word);
        tap(seek, R.id.tv_search);
        // The cast fails the test if the search button started anything but the result page.
        SeekCommodityResultActivity result = (SeekCommodityResultActivity) open(next(seek));
        run(2000);
        return result;
    }

    private static HomeRecommendAdapter adapter(SeekCommodityResultActivity result) {
        return (HomeRecommendAdapter) ((RecyclerView) result.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static List<String> names(SeekCommodityResultActivity result) {
        List<String> out = new ArrayList<>();
        // An item of source 3 named 数据线 快充两根装 becomes "3 数据线 快充两根装".
        for (GoodsInfo g : adapter(result).snapshot()) {
            out.add(g.itemSource + " " + g.commodityName);
        }
        return out;
    }

    private static void pullUp(SeekCommodityResultActivity result) {
        ((SmartRefreshLayout) result.findViewById(R.id.refreshLayout)).autoLoadMore();
        run(2000);
    }

    @Test
    public void keywordSearchListsThePlatformsMatchingGoodsAndPagesOn() {
        // Tab index 2 asks the backend for type=3, as the page-2 request below shows.
        SeekCommodityResultActivity result = search(2, "数据线");
        List<String> names = names(result);
        // The first page holds page_size 10 items.
        assertEquals(10, names.size());
        assertEquals("3 数据线 快充两根装", names.get(0));
        for (String name : names) {
            assertTrue(name, name.startsWith("3 数据线 "));
        }
        View row = ((RecyclerView) result.findViewById(R.id.recyclerView)).getChildAt(0);
        // The row shows a platform label in place of the source number 3.
        assertEquals("拼多多 数据线 快充两根装", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        pullUp(result);
        // Page 2 adds a single item, making 11.
        assertEquals(11, names(result).size());
        assertEquals("3 数据线 硅胶 不缠绕", names(result).get(10));
        assertEquals(1, requests("/goods/search {keyword=数据线, page=2, page_size=10, type=3}"));
        assertEquals(View.GONE, result.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void failedSearchShowsTheServersMessageAndNoMatchShowsTheText() {
        // The search call fails with this code and message, and the page shows the message as a
        // toast.
        server.failNext("/app/v3/goods/search", 50001, "搜索服务繁忙");
        SeekCommodityResultActivity result = search(0, "数据线");
        assertEquals("搜索服务繁忙", ShadowToast.getTextOfLatestToast());
        // A failure alone does not show the no-data view.
        assertEquals(View.GONE, result.findViewById(R.id.no_data).getVisibility());

        pullUp(result);
        // Tab 0 sends type=1. The pull-up after the failure asks for page 1 again, as the count of
        // 2 below shows, and its empty answer shows no_data.
        assertEquals(View.VISIBLE, result.findViewById(R.id.no_data).getVisibility());
        assertEquals(0, adapter(result).getItemCount());
        assertEquals(2, requests("/goods/search {keyword=数据线, page=1, page_size=10, type=1}"));
    }

    @Test
    public void aTapOpensTheGoodsDetailPageOfTheStandIn() throws Exception {
        SeekCommodityResultActivity result = search(0, "保温杯");
        ((RecyclerView) result.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The detail URL carries goods id 102 and source 1 on the test server's port.
        Intent detail = next(result);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        String url = detail.getStringExtra("url");
        assertEquals("http://127.0.0.1:" + server.port() + "/goods/detail?id=102&itemSource=1", url);

        // The page is fetched over real HTTP from the test server and must render the goods name
        // with both prices.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h3>不锈钢保温杯 500ml</h3><p>券后价 ¥128</p><p>原价 ¥133</p>"));
        }
    }
}

/*
 * Reads the form and keyword from the intent, shows a title naming the platform, and loads page 1
 * into a two-column grid. Each accepted page is appended to one list, and a copy of that list is
 * submitted. The server's has_next flag turns load-more off.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.fragment.HomeRecommendFragmentV2;
import com.app.bfb.goods.widget.view.TabTitle2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.GoodsNavigator;
import unnamed.ResultCallback;
import unnamed.ToastUtil;

/**
 * Search results for a word ("SEEK") on one platform ("form"), in the home grid's rows; pull-up
 * loads the next page.
 */
public class SeekCommodityResultActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    /**
     * All goods loaded so far, in page order; each submit gets a copy of this whole list.
     */
    private final List<GoodsInfo> goods = new ArrayList<>();
    private HomeRecommendFragmentV2.HomeRecommendAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private int form;
    private String keyword;
    /** The last page loaded; 0 until the first one comes. */
    private int page;

    /**
     * Puts form under "form" and keyword under "SEEK", the keys onCreate reads back.
     */
    public static void start(Context context, int form, String keyword, boolean special) {
        Intent starter = new Intent(context, SeekCommodityResultActivity.class);
        starter.putExtra("form", form);
        starter.putExtra("SEEK", keyword);
        starter.putExtra("special", special);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_commodity_result);
        // Form defaults to 1 when the intent has none.
        form = getIntent().getIntExtra("form", 1);
        keyword = getIntent().getStringExtra("SEEK");
        setupTitleBar(true, keyword, false, false);
        // The label starts as the form number and is replaced by the name at the matching FORMS
        // index. Form 3 matches FORMS[2] and shows NAMES[2]; form 7 matches none and shows "7".
        String platform = String.valueOf(form);
        for (int i = 0; i < TabTitle2.FORMS.length; i++) {
            if (TabTitle2.FORMS[i] == form) {
                platform = TabTitle2.NAMES[i];
            }
        }
        TextView result = findViewById(R.id.tv_result);
        result.setText(getString(R.string.web_seek_result, platform, keyword));

        refreshLayout = findViewById(R.id.refreshLayout);
        // Load-more asks for the page after the last one that was accepted.
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Pages are appended to one list of the same objects, so a row is the same goods only as
        // the same object.
        adapter = new HomeRecommendFragmentV2.HomeRecommendAdapter(new DiffUtil.ItemCallback<GoodsInfo>() {
            @Override
            public boolean areItemsTheSame(@NonNull GoodsInfo oldItem, @NonNull GoodsInfo newItem) {
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull GoodsInfo oldItem, @NonNull GoodsInfo newItem) {
                return true;
            }
        });
        adapter.setOnItemClickListener((position, item) -> GoodsNavigator.openDetail(this, item));
        recyclerView.setAdapter(adapter);
        load(1);
    }

    /**
     * Requests one page with keyword, form as type, the page number and PAGE_SIZE; next becomes
     * page only once the answer is accepted.
     */
    private void load(int next) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("type", String.valueOf(form));
        params.put("page", String.valueOf(next));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        ApiClient.getInstance().searchGoods(params, new ResultCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                // A non-200 code goes to onFailure with the server's msg, so nothing is appended
                // and page stays the same.
                if (result.meta.code != 200) {
                    onFailure(result.meta.msg);
                    return;
                }
                page = next;
                goods.addAll(result.results.shop_info);
                adapter.submitData(getLifecycle(), PagingData.from(new ArrayList<>(goods)));
                // The no-data view shows only when the list is still empty after a successful
                // load.
                findViewById(R.id.no_data).setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                refreshLayout.finishLoadMore(0);
                refreshLayout.setNoMoreData(!result.meta.has_next);
            }

            @Override
            public void onFailure(String msg) {
                // Marks the load-more as failed; page is unchanged, so the next pull asks for the
                // same page again.
                refreshLayout.finishLoadMore(false);
                ToastUtil.show(msg);
            }
        });
    }
}

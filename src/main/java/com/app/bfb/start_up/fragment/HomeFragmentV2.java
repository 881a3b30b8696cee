/*
 * Builds the home page view: a ViewPager with one HomeRecommendFragmentV2 per TAB_TYPES entry, and
 * a hand-built tab strip kept in step with it. It also sets pull-to-refresh and top-button
 * handlers that reach the current page, and a Taobao authorisation flow whose success hides the
 * authorisation bar. Pages the adapter creates are cached in pages so currentPage can find the
 * visible one. onClick dispatches the layout's clickable views by id.
 */
package com.app.bfb.start_up.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.fragment.HomeRecommendFragmentV2;
import com.app.bfb.web_view.TbAuthActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppSettings;
import unnamed.AuthSuccessEvent;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;

/**
 * The home page: search bar, Taobao authorisation bar, and one goods list per platform tab.
 */
public class HomeFragmentV2 extends BaseFragment {
    /** The tab type (platform) of each tab position, as HomeRecommendFragmentV2 maps it. */
    private static final int[] TAB_TYPES = {1, 2, 3, 5, 9, 11, 13, 51, 50};
    /**
     * Request code matched in onActivityResult to pick out the authorisation screen's result.
     */
    private static final int REQUEST_TB_AUTH = 1;

    /**
     * Layout views, set when onCreateView binds the view; currentPage's null check relies on them
     * being unset before then.
     */
    LinearLayout llTitle;
    View seek;
    SmartRefreshLayout refreshLayout;
    ConstraintLayout clHead;
    ImageView mBannerBg;
    AppBarLayout mAppBarLayout;
    BGABanner mBanner;
    LinearLayout mLlContainer;
    LinearLayout mLlDouquan;
    RecyclerView mRvDouquan;
    RelativeLayout mRlTab;
    MagicIndicator mMagicIndicator;
    ViewPager mViewPager;
    ImageView topBtn;
    View flTBAuth;
    TextView sclSysMessage;
    FrameLayout flSysMessageLayout;
    RelativeLayout rlRootContainer;
    ImageView ivScan;
    FrameLayout flAdContainer;

    /**
     * One slot per tab, filled as the adapter instantiates pages; a slot stays null until its page
     * exists.
     */
    private final HomeRecommendFragmentV2[] pages = new HomeRecommendFragmentV2[TAB_TYPES.length];
    private LinearLayout tabStrip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_v2, container, false);
        ButterKnife.bind(this, view);
        // The bar shows only while AppSettings reports an access token; a successful authorisation
        // hides it again.
        flTBAuth.setVisibility(AppSettings.hasAccessToken() ? View.VISIBLE : View.GONE);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return HomeRecommendFragmentV2.newInstance(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Caching here rather than in getItem also catches pages the fragment manager
                // restored after recreation, for which the adapter does not call getItem.
                pages[position] = (HomeRecommendFragmentV2) super.instantiateItem(container, position);
                return pages[position];
            }

            @Override
            public int getCount() {
                return TAB_TYPES.length;
            }
        });
        setupTabs(getResources().getStringArray(R.array.home_tabs));
        refreshLayout.setOnRefreshListener(layout -> {
            HomeRecommendFragmentV2 page = currentPage();
            if (page != null) {
                page.refreshAll(true);
            }
            // The refresh indicator is finished at once, whether or not a page was available.
            layout.finishRefresh();
        });
        return view;
    }

    /** A plain tab strip in the indicator: a tap selects the page, the selected tab is red. */
    private void setupTabs(String[] titles) {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        scroll.addView(tabStrip);
        mMagicIndicator.addView(scroll);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels for the screen density, applied on both sides of each
            // title.
            int padding = DensityUtil.dp2px(12f);
            tab.setPadding(padding, 0, padding, 0);
            // A per-iteration copy, because the lambda needs an effectively final index.
            int position = i;
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Swipes and taps both end in onPageSelected, which recolours the strip.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener fires only on later changes, so the starting page is highlighted here.
        selectTab(mViewPager.getCurrentItem());
    }

    /**
     * Colours the tab at position red and every other tab dark grey. Each child is cast to
     * TextView, which holds because setupTabs adds only TextViews.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#FE0000") : Color.parseColor("#333333"));
        }
    }

    @Nullable
    private HomeRecommendFragmentV2 currentPage() {
        // Null before the views are bound, before the current item's page is instantiated, or
        // while that page has no view; callers then skip the refresh.
        HomeRecommendFragmentV2 page = mViewPager == null ? null : pages[mViewPager.getCurrentItem()];
        return page == null || page.getView() == null ? null : page;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.seek:
            case R.id.seek_search:
                int position = mViewPager.getCurrentItem();
                // Only the first six tabs pass their own type, and later ones fall back to 1. For
                // example, position 4 passes 9, while position 7 passes 1.
                SeekActivity.start(context, position < 6 ? TAB_TYPES[position] : 1, null);
                break;
            case R.id.top_btn:
                // Expands the app bar before the page's refresh with false, where pull-to-refresh
                // passes true.
                mAppBarLayout.setExpanded(true);
                HomeRecommendFragmentV2 page = currentPage();
                if (page != null) {
                    page.refreshAll(false);
                }
                break;
            case R.id.fl_tbAuth:
                // Started from the fragment, so the result arrives in this fragment's
                // onActivityResult under REQUEST_TB_AUTH.
                TbAuthActivity.startFromFragment(this, UrlBuilder.build("/h5/tb_auth.html"), REQUEST_TB_AUTH);
                break;
            case R.id.scl_sys_message_close:
                flSysMessageLayout.setVisibility(View.GONE);
                break;
            case R.id.img_ad_icon_close:
                flAdContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TB_AUTH) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            flTBAuth.setVisibility(View.GONE);
            ToastUtil.show(getString(R.string.auth_success));
            // Posted on the default EventBus so that other subscribers learn of the authorisation.
            EventBus.getDefault().post(new AuthSuccessEvent());
        } else {
            // Without result data the generic failure text is shown; otherwise the DATA extra's
            // message is shown.
            ToastUtil.show(data == null ? getString(R.string.auth_fail) : data.getStringExtra("DATA"));
        }
    }
}

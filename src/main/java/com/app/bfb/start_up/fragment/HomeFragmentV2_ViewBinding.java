/*
 * Butter Knife view binding for HomeFragmentV2. The constructor looks up each view by id in
 * source, stores it in the matching fragment field, and attaches debounced click listeners that
 * all forward to the fragment's single onClick. The binding keeps the fragment and every clickable
 * view so that unbind can null the fragment's fields and detach the listeners. The constructor
 * must run before unbind, and unbind may run only once, because a second call finds target null
 * and throws.
 */
package com.app.bfb.start_up.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragmentV2_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; its being null is what marks the bindings as released.
     */
    private HomeFragmentV2 target;

    /**
     * Each view that received a click listener is kept here so unbind can detach it; some of them,
     * such as tv_inform, have no field on the fragment at all.
     */
    private View seekView;
    private View topBtnView;
    private View tbAuthView;
    private View scanView;
    private View informView;
    private View douquanMoreView;
    private View sysMessageCloseView;
    private View seekSearchView;
    private View switchView;
    private View adIconCloseView;
    private View adIconView;

    @UiThread
    public HomeFragmentV2_ViewBinding(final HomeFragmentV2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type; the quoted text names the field in that error message.
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        // Reused as a temporary for each clickable view, which is needed both for the field and
        // for the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onClick'");
        // Assigned without a cast, so seek receives the plain View that was found.
        target.seek = view;
        seekView = view;
        // Butter Knife's debouncing listener drops a click that follows another before the main
        // thread re-enables clicks, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards the clicked view to the same target.onClick, so that
                // method must tell the views apart itself.
                target.onClick(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.clHead = Utils.findRequiredViewAsType(source, R.id.cl_head, "field 'clHead'", ConstraintLayout.class);
        target.mBannerBg = Utils.findRequiredViewAsType(source, R.id.banner_bg, "field 'mBannerBg'", ImageView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
        target.mLlDouquan = Utils.findRequiredViewAsType(source, R.id.ll_douquan, "field 'mLlDouquan'", LinearLayout.class);
        target.mRvDouquan = Utils.findRequiredViewAsType(source, R.id.rv_douquan, "field 'mRvDouquan'", RecyclerView.class);
        target.mRlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'mRlTab'", RelativeLayout.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onClick'");
        // castView checks the type before storing ImageView in the field, while the uncast view is
        // kept for the listener.
        target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
        topBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_tbAuth, "field 'flTBAuth' and method 'onClick'");
        // Like seek, flTBAuth is stored as the plain View without a cast.
        target.flTBAuth = view;
        tbAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sclSysMessage = Utils.findRequiredViewAsType(source, R.id.scl_sys_message, "field 'sclSysMessage'", TextView.class);
        target.flSysMessageLayout = Utils.findRequiredViewAsType(source, R.id.fl_sys_message, "field 'flSysMessageLayout'", FrameLayout.class);
        target.rlRootContainer = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rlRootContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClick'");
        target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
        // Bound only for clicks: the fragment has no field for this view, so the private reference
        // below is the only handle unbind has for detaching it.
        view = Utils.findRequiredView(source, R.id.tv_inform, "method 'onClick'");
        informView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_douquan_more, "method 'onClick'");
        douquanMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scl_sys_message_close, "method 'onClick'");
        sysMessageCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.seek_search, "method 'onClick'");
        seekSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_switch, "method 'onClick'");
        switchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_ad_icon_close, "method 'onClick'");
        adIconCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_ad_icon, "method 'onClick'");
        adIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and then nulling the field makes any later unbind call hit the
        // exception below.
        HomeFragmentV2 target = this.target;
        if(target == null) {
            // A second unbind, or one after the bindings were cleared, fails here before any field
            // is touched.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields lets the fragment release its views when they are
        // destroyed; code running after unbind sees null in all of these fields.
        target.llTitle = null;
        target.seek = null;
        target.refreshLayout = null;
        target.clHead = null;
        target.mBannerBg = null;
        target.mAppBarLayout = null;
        target.mBanner = null;
        target.mLlContainer = null;
        target.mLlDouquan = null;
        target.mRvDouquan = null;
        target.mRlTab = null;
        target.mMagicIndicator = null;
        target.mViewPager = null;
        target.topBtn = null;
        target.flTBAuth = null;
        target.sclSysMessage = null;
        target.flSysMessageLayout = null;
        target.rlRootContainer = null;
        target.ivScan = null;
        target.flAdContainer = null;

        // Listeners are removed so the views no longer route clicks to the fragment, and each
        // reference is then dropped; every view listed here got a listener in the constructor, so
        // none of them is null at this point.
        seekView.setOnClickListener(null);
        seekView = null;
        topBtnView.setOnClickListener(null);
        topBtnView = null;
        tbAuthView.setOnClickListener(null);
        tbAuthView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        informView.setOnClickListener(null);
        informView = null;
        douquanMoreView.setOnClickListener(null);
        douquanMoreView = null;
        sysMessageCloseView.setOnClickListener(null);
        sysMessageCloseView = null;
        seekSearchView.setOnClickListener(null);
        seekSearchView = null;
        switchView.setOnClickListener(null);
        switchView = null;
        adIconCloseView.setOnClickListener(null);
        adIconCloseView = null;
        adIconView.setOnClickListener(null);
        adIconView = null;
    }
}

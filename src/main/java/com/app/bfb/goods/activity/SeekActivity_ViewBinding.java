/*
 * Binds SeekActivity's view fields to its layout and wires three clicks. Search and back go to
 * onClick(v) with the tapped view, and the history delete icon goes to onClearHistory. The
 * one-argument constructor uses the window's decor view as the root. unbind nulls every field,
 * removes every listener, and throws if it is run twice.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.goods.widget.view.TabTitle2;

public class SeekActivity_ViewBinding implements Unbinder {
  private SeekActivity target;

  private View viewTvSearch;

  private View viewBackBtn;

  private View viewIvSeekHistoryDel;

  /**
   * Each required lookup throws if its id is missing, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public SeekActivity_ViewBinding(SeekActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekActivity_ViewBinding(final SeekActivity target, View source) {
    this.target = target;

    View view;
    // tv_search is both a field and a click source, so it is found once and cast, and the same
    // view is kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    viewTvSearch = view;
    // Clicks go through ButterKnife's debounced listener, which ignores repeat clicks that arrive
    // right after one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle2.class);
    target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
    target.llSeekHot = Utils.findRequiredViewAsType(source, R.id.ll_seek_hot, "field 'llSeekHot'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mFlowTagLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_history, "field 'mFlowTagLayoutHistory'", FlowTagLayout.class);
    target.mFlowTagLayoutHot = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_hot, "field 'mFlowTagLayoutHot'", FlowTagLayout.class);
    // back_btn binds no field; its view is kept only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seek_history_del, "method 'onClearHistory'");
    viewIvSeekHistoryDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearHistory();
      }
    });
  }

  /**
   * Clearing this.target first makes a second call throw; fields are nulled and listeners removed
   * so the views no longer reach the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SeekActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSearch = null;
    target.mEtSearch = null;
    target.mTabTitle = null;
    target.mLlSeekHistory = null;
    target.llSeekHot = null;
    target.recycler = null;
    target.mFlowTagLayoutHistory = null;
    target.mFlowTagLayoutHot = null;

    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewIvSeekHistoryDel.setOnClickListener(null);
    viewIvSeekHistoryDel = null;
  }
}

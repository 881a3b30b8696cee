/*
 * ButterKnife binding for ShareRegisterActivity: the RecyclerView goes into a field, and seven
 * views (back, invite, rule, poster, kl, gzh, applet) each get a debounced click that calls the
 * activity's one onClick, which has to branch on the clicked view. unbind clears the field and
 * every listener, and it can run only once.
 */
package com.app.bfb.share.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ShareRegisterActivity_ViewBinding implements Unbinder {
  private ShareRegisterActivity target;

  /**
   * Each of these fields holds a clickable view only so unbind can remove its listener; the
   * activity has no field for any of them.
   */
  private View viewIvBack;

  private View viewIvInvite;

  private View viewIvRule;

  private View viewTvPoster;

  private View viewTvKl;

  private View viewTvGzh;

  private View viewTvApplet;

  @UiThread
  public ShareRegisterActivity_ViewBinding(ShareRegisterActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareRegisterActivity_ViewBinding(final ShareRegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or a view with this id that is not a RecyclerView, throws
    // IllegalStateException here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // Debouncing drops a second tap that comes before the main thread re-enables clicks, so a
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite, "method 'onClick'");
    viewIvInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule, "method 'onClick'");
    viewIvRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_poster, "method 'onClick'");
    viewTvPoster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kl, "method 'onClick'");
    viewTvKl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gzh, "method 'onClick'");
    viewTvGzh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_applet, "method 'onClick'");
    viewTvApplet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRegisterActivity target = this.target;
    // Calling unbind a second time throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Clearing the listeners releases the anonymous classes that hold the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvInvite.setOnClickListener(null);
    viewIvInvite = null;
    viewIvRule.setOnClickListener(null);
    viewIvRule = null;
    viewTvPoster.setOnClickListener(null);
    viewTvPoster = null;
    viewTvKl.setOnClickListener(null);
    viewTvKl = null;
    viewTvGzh.setOnClickListener(null);
    viewTvGzh = null;
    viewTvApplet.setOnClickListener(null);
    viewTvApplet = null;
  }
}

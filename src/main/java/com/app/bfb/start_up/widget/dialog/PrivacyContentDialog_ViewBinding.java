/*
 * Connects PrivacyContentDialog to its layout. The constructor fills five view fields from source
 * and sends debounced clicks on tv_cancel and tv_confirm to onViewClicked, which receives the
 * clicked view to tell them apart. unbind nulls the fields and removes both listeners. Each lookup
 * fails with its quoted description if the view is missing or of another type.
 */
package com.app.bfb.start_up.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class PrivacyContentDialog_ViewBinding implements Unbinder {
  private PrivacyContentDialog target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the dialog's
   * fields are nulled.
   */
  private View viewTvCancel;

  private View viewTvConfirm;

  @UiThread
  public PrivacyContentDialog_ViewBinding(final PrivacyContentDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, with no cast.
    target.verticalDivision = Utils.findRequiredView(source, R.id.verticalDivision, "field 'verticalDivision'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyContentDialog target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tv_cancel = null;
    target.tvConfirm = null;
    target.verticalDivision = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}

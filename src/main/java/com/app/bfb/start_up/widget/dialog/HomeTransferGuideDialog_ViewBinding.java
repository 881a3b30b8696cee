/*
 * Connects HomeTransferGuideDialog to its layout. The constructor looks up cc_pop_container in
 * source, stores it in the dialog's ccPopContainer field and sends debounced clicks on it to
 * onViewClicked. unbind clears the field and the listener.
 */
package com.app.bfb.start_up.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HomeTransferGuideDialog_ViewBinding implements Unbinder {
  private HomeTransferGuideDialog target;

  /**
   * Kept apart from the dialog's field so unbind can still remove the listener after nulling that
   * field.
   */
  private View viewCcPopContainer;

  @UiThread
  public HomeTransferGuideDialog_ViewBinding(final HomeTransferGuideDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cc_pop_container, "field 'ccPopContainer' and method 'onViewClicked'");
    target.ccPopContainer = Utils.castView(view, R.id.cc_pop_container, "field 'ccPopContainer'", ConstraintLayout.class);
    viewCcPopContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTransferGuideDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccPopContainer = null;

    viewCcPopContainer.setOnClickListener(null);
    viewCcPopContainer = null;
  }
}

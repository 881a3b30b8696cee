/*
 * Connects ChangeReferrerActivity to its layout: tjrEdit and submit are filled from source, and
 * debounced clicks on submit call onViewClicked with no arguments. unbind nulls both fields,
 * detaches the listener and throws if called twice.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ChangeReferrerActivity_ViewBinding implements Unbinder {
  private ChangeReferrerActivity target;

  private View viewSubmit;

  @UiThread
  public ChangeReferrerActivity_ViewBinding(ChangeReferrerActivity target) {
    // With no view given, lookups start at the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeReferrerActivity_ViewBinding(final ChangeReferrerActivity target, View source) {
    this.target = target;

    View view;
    target.tjrEdit = Utils.findRequiredViewAsType(source, R.id.tjrEdit, "field 'tjrEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    // Kept so unbind can still detach the listener once the activity's submit field is nulled.
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeReferrerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tjrEdit = null;
    target.submit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}

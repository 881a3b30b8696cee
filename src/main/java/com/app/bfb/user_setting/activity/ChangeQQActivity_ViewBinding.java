/*
 * Connects ChangeQQActivity to its layout by filling five view fields with type-checked lookups;
 * unbind nulls them again and throws if called twice. No click listeners are set here, so unbind
 * has none to detach.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CountDownTextView;

public class ChangeQQActivity_ViewBinding implements Unbinder {
  private ChangeQQActivity target;

  @UiThread
  public ChangeQQActivity_ViewBinding(ChangeQQActivity target) {
    // The activity's decor view serves as the lookup root, so ids are found anywhere in its
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeQQActivity_ViewBinding(ChangeQQActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is absent or the view is of another
    // type.
    target.qqEdit = Utils.findRequiredViewAsType(source, R.id.qqEdit, "field 'qqEdit'", EditText.class);
    target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'verificationEdit'", EditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    target.verificationCodeHint = Utils.findRequiredViewAsType(source, R.id.verification_code_hint, "field 'verificationCodeHint'", TextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeQQActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qqEdit = null;
    target.verificationEdit = null;
    target.getCode = null;
    target.verificationCodeHint = null;
    target.submitBtn = null;
  }
}

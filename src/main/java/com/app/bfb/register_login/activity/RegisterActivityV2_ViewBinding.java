/*
 * ButterKnife view binding for RegisterActivityV2: the constructor looks up each view by id,
 * stores it in the activity's fields, and sends clicks on four views to the activity's one
 * onViewClicked, which tells them apart by the view it is passed. unbind undoes this once,
 * clearing the fields and the listeners.
 */
package com.app.bfb.register_login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.base.widget.view.CountDownTextView;

public class RegisterActivityV2_ViewBinding implements Unbinder {
  private RegisterActivityV2 target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners; two of them, back
   * and customer service, have no field in the activity.
   */
  private View viewTvRegister;

  private View viewGetCode;

  private View viewIvBack;

  private View viewIvCustomSer;

  @UiThread
  public RegisterActivityV2_ViewBinding(RegisterActivityV2 target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivityV2_ViewBinding(final RegisterActivityV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that names the field and the method if the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'regTv' and method 'onViewClicked'");
    target.regTv = Utils.castView(view, R.id.tv_register, "field 'regTv'", TextView.class);
    viewTvRegister = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it
    // after a handled click, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views get no click handlers; a view whose type differs from the declared class makes
    // findRequiredViewAsType throw.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'etCode'", ClearEditText.class);
    target.hint2 = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'hint2'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", ClearEditText.class);
    target.etPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'etPwd1'", ClearEditText.class);
    target.cbPwd = Utils.findRequiredViewAsType(source, R.id.cb_pwd, "field 'cbPwd'", CheckBox.class);
    target.cbPwd1 = Utils.findRequiredViewAsType(source, R.id.cb_pwd1, "field 'cbPwd1'", CheckBox.class);
    target.tvPwdError = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tvPwdError'", TextView.class);
    target.tvPwd1Error = Utils.findRequiredViewAsType(source, R.id.tv_pwd1_error, "field 'tvPwd1Error'", TextView.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_custom_ser, "method 'onViewClicked'");
    viewIvCustomSer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivityV2 target = this.target;
    // A second unbind throws, because the first call sets the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regTv = null;
    target.getCode = null;
    target.etCode = null;
    target.hint2 = null;
    target.etAccount = null;
    target.etPwd = null;
    target.etPwd1 = null;
    target.cbPwd = null;
    target.cbPwd1 = null;
    target.tvPwdError = null;
    target.tvPwd1Error = null;
    target.cbAgreement = null;
    target.tvErrorMsg = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvCustomSer.setOnClickListener(null);
    viewIvCustomSer = null;
  }
}

/*
 * Wires WxLoginActivity's views for ButterKnife. The constructor looks up the checkbox, protocol
 * text and login button into the activity's fields, then attaches a debouncing click listener to
 * five views, each routing to the activity's onClick. The clickable views are kept in fields so
 * unbind can detach their listeners and null the activity's references; unbind can succeed only
 * once.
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

public class WxLoginActivity_ViewBinding implements Unbinder {
  private WxLoginActivity target;

  private View viewBtLogin;

  private View viewIvBack;

  private View viewLlContainer;

  private View viewIvCustomSer;

  private View viewOtherLogin;

  @UiThread
  public WxLoginActivity_ViewBinding(WxLoginActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxLoginActivity_ViewBinding(final WxLoginActivity target, View source) {
    this.target = target;

    View view;
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    // The login button is both a bound field and a click target, so it is found once, then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.bt_login, "field 'tvLogin'", TextView.class);
    viewBtLogin = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container, "method 'onClick'");
    viewLlContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_custom_ser, "method 'onClick'");
    viewIvCustomSer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.otherLogin, "method 'onClick'");
    viewOtherLogin = view;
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
    WxLoginActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbAgreement = null;
    target.tvProtocol = null;
    target.tvLogin = null;

    // Listeners are cleared so the views stop holding references back to the activity.
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlContainer.setOnClickListener(null);
    viewLlContainer = null;
    viewIvCustomSer.setOnClickListener(null);
    viewIvCustomSer = null;
    viewOtherLogin.setOnClickListener(null);
    viewOtherLogin = null;
  }
}

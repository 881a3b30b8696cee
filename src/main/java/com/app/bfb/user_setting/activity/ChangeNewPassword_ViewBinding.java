/*
 * Binds the password screen's views to its fields and sends commit button clicks to onViewClicked
 * through a debouncing listener. unbind reverses this.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ChangeNewPassword_ViewBinding implements Unbinder {
    private ChangeNewPassword target;

    private View commitView;

    @UiThread
    public ChangeNewPassword_ViewBinding(ChangeNewPassword target) {
        // Uses the window's whole decor view as the root when finding views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeNewPassword_ViewBinding(final ChangeNewPassword target, View source) {
        this.target = target;

        target.pwd1 = Utils.findRequiredViewAsType(source, R.id.pwd1, "field 'pwd1'", EditText.class);
        target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2, "field 'pwd2'", EditText.class);
        View view;
        // The button view is also kept in commitView, so unbind can remove its listener after the
        // target's field has been cleared.
        view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onViewClicked'");
        target.commitBtn = Utils.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvPwdError = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tvPwdError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeNewPassword target = this.target;
        // target is set to null on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pwd1 = null;
        target.pwd2 = null;
        target.commitBtn = null;
        target.tvPwdError = null;

        commitView.setOnClickListener(null);
        commitView = null;
    }
}

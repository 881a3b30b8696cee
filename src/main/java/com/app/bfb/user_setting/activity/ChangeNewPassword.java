/*
 * Lets the user set a new password from two input fields and sends it with the token, mobile and
 * area code that came in the launching intent. Each edit hides the error line and updates whether
 * the commit button is enabled. When a field loses focus, including the focus loss forced by a tap
 * outside it, the strength tip for that field is shown. On commit, both values are checked again
 * and compared. A 200 reply logs the user out, sets result 1001, closes this screen and opens the
 * login screen.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiClient;
import unnamed.GoodsNavigator;
import unnamed.LoginHelper;
import unnamed.ResultCallback;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.ValidationUtils;

public class ChangeNewPassword extends BaseActivity {

    @BindView(R.id.pwd1)
    EditText pwd1;
    @BindView(R.id.pwd2)
    EditText pwd2;
    @BindView(R.id.commitBtn)
    Button commitBtn;
    @BindView(R.id.tv_pwd_error)
    TextView tvPwdError;

    /**
     * Reset token passed in through start; it is sent back unchanged as the token parameter.
     */
    private String token;
    private String mobile;

    /**
     * Starts this screen for a result with request code 1001, and the caller gets result code 1001
     * only after a successful reset. area_code is not kept in a field; submitNewPassword reads it
     * from the intent again.
     */
    public static void start(Activity context, String token, String phone, String area_code) {
        Intent intent = new Intent(context, ChangeNewPassword.class);
        intent.putExtra("token", token);
        intent.putExtra("mobile", phone);
        intent.putExtra("area_code", area_code);
        context.startActivityForResult(intent, 1001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarHelper.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chang_new_password);
        ButterKnife.bind(this);
        initViews();
        //设置白底黑字
        StatusBarHelper.setLightMode(this, true);
        View statusBarView = StatusBarHelper.getStatusBarView(getWindow().getDecorView());
        if (statusBarView != null ) {
            // getColor(int, Theme) and dark status bar icons both need API 23. Older devices
            // therefore get a black bar, which keeps the default light icons readable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
    }

    private void initViews() {
        setupTitleBar(true, "修改新密码", false, false);
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        mobile = intent.getStringExtra("mobile");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides an earlier error. The tip only returns on the next focus loss or
                // commit.
                tvPwdError.setVisibility(View.GONE);
                updateCommitButton();
            }
        };
        pwd1.addTextChangedListener(watcher);
        pwd2.addTextChangedListener(watcher);
        // One listener serves both fields. It casts the view to EditText, so it must only be
        // attached to EditTexts.
        View.OnFocusChangeListener listener = this::onPasswordFocusChanged;
        pwd1.setOnFocusChangeListener(listener);
        pwd2.setOnFocusChangeListener(listener);
    }

    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        // Validation runs only when a field loses focus, so no tip appears while the user is still
        // typing.
        if (hasFocus) {
            return;
        }
        EditText editText = (EditText) view;
        // Spaces are stripped wherever a password is read, so "ab c" and "abc" are treated alike.
        // An empty field shows no tip at all.
        String password = editText.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(password)) {
            return;
        }
        checkPassword(password, tvPwdError);
    }

    private void updateCommitButton() {
        String pwd01 = pwd1.getText().toString().replace(" ", "");
        String pwd02 = pwd2.getText().toString().replace(" ", "");
        // a strength of 0 means the password is acceptable
        boolean unclickable = ValidationUtils.getPasswordStrength(pwd01) != 0
                ||
                ValidationUtils.getPasswordStrength(pwd02) != 0;
        // The button stays disabled until both fields pass the strength check. Whether they match
        // is checked only on click.
        commitBtn.setEnabled(!unclickable);
    }

    /**
     * Shows or hides the given tip from the strength code, and returns true only for code 0.
     * Example: strength 1 sets the too-short text, while 2 or any other non-zero value sets the
     * strength text.
     */
    private boolean checkPassword(String password, TextView tip) {
        int strength = ValidationUtils.getPasswordStrength(password);
        if (strength == 0) {
            tip.setVisibility(View.GONE);
            return true;
        }
        int tipResId = strength == 1
                ? R.string.password_too_short_tip
                : R.string.password_strength_tip;
        tip.setText(tipResId);
        tip.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused EditText, focus is cleared and the keyboard is
        // hidden. clearFocus fires onPasswordFocusChanged with hasFocus false, which validates
        // that field.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the tap still reaches its target.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 提交修改的新密码
     */
    @OnClick(R.id.commitBtn)
    public void onViewClicked() {
        String pwd01 = pwd1.getText().toString().replace(" ", "");
        String pwd02 = pwd2.getText().toString().replace(" ", "");
        // Both fields report into the same tip view, so the first failing field's message is the
        // one left showing.
        if (!checkPassword(pwd01, tvPwdError)) {
            return;
        }
        if (!checkPassword(pwd02, tvPwdError)) {
            return;
        }
        // Compared after spaces are removed, which matches the value that is sent.
        if (!pwd01.equals(pwd02)) {
            ToastUtil.show(getString(R.string.import_password_inconformity));
            return;
        }
        submitNewPassword();
    }

    private void submitNewPassword() {
        progressHud.show();
        final Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("token", token);
        // The sent password is read again from pwd1, with spaces stripped the same way as in the
        // checks.
        params.put("pwd", pwd1.getText().toString().replace(" ", ""));
        params.put("area_code", getIntent().getStringExtra("area_code"));
        ApiClient.getInstance().resetPassword(params, new ResultCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> dataBasicResult) {
                ChangeNewPassword.this.progressHud.dismiss();
                if (dataBasicResult.meta.code == 200) {
                    // On success the steps run in order: clear the login state, report result 1001
                    // to the caller, close, then open the login screen so the user signs in with
                    // the new password.
                    LoginHelper.logout(ChangeNewPassword.this);
                    ChangeNewPassword.this.setResult(1001);
                    ChangeNewPassword.this.finish();
                    ToastUtil.show(getString(R.string.modification_password_succeed));
                    GoodsNavigator.navigateToLogin(ChangeNewPassword.this);
                } else {
                    // A non-200 reply keeps the screen open and shows the server message, so the
                    // user can try again.
                    ToastUtil.show(dataBasicResult.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ChangeNewPassword.this.progressHud.dismiss();
                ToastUtil.show(errorMsg);
            }
        });
    }

}

/*
 * Phone-and-password login: the typed phone and password are checked on the device, then sent to
 * loginByPassword, and the response goes through LoginActivity.onData and, as a NewLoginInfo, on
 * to LoginActivity.signedIn. The screen is opened for a result, and it also closes itself when the
 * password reset page it starts returns 1001.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.user_setting.activity.FindPwdPhoneActivity;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiClient;
import unnamed.ToastUtil;

/**
 * Password login screen: phone and password, loginByPassword; started for a result by the login
 * page. 忘记密码 opens FindPwdPhoneActivity, whose reset (result 1001) closes this screen too.
 */
public class LoginPwdActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPwd;

    /**
     * The caller's onActivityResult later gets this screen's result under requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginPwdActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        setupTitleBar(true, getString(R.string.login_title_pwd_login), false, false);
        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.bt_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v ->
                startActivityForResult(new Intent(this, FindPwdPhoneActivity.class), 1001));
    }

    private void login() {
        String phone = etAccount.getText().toString().replace(" ", "");
        String pwd = etPwd.getText().toString().replace(" ", "");
        // Spaces are removed first, so "123 4567 8901" passes with 11 characters; the rule here is
        // the length alone.
        if (phone.length() != 11) {
            ToastUtil.show("请输入11位数字手机号码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(getString(R.string.login_empty_pwd));
            return;
        }
        progressHud.show();
        // A TreeMap walks its keys in sorted order (area_code, mobile, pwd), whatever order the
        // put calls use.
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", phone);
        map.put("pwd", pwd);
        map.put("area_code", "86");
        ApiClient.getInstance().loginByPassword(map, LoginActivity.onData(this, (NewLoginInfo info) -> LoginActivity.signedIn(this, info)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, so any child screen that returns 1001 closes this one, not
        // just the reset page.
        if (resultCode == 1001) {
            finish();
        }
    }
}

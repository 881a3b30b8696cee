package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Phone binding after a WeChat or QQ login (title only). It carries the SMS type, the platform
 * ("TAG"), the platform profile ("map") and either the server login data ("DATA", as JSON) or a
 * flag.
 */
public class BindPhoneActivity extends BaseActivity {

    public static void startWithLoginInfo(Activity activity, int requestCode, String type, String loginType,
                                          NewLoginInfo info, HashMap<String, String> authInfo) {
        Intent intent = intent(activity, type, loginType, authInfo);
        intent.putExtra("DATA", new Gson().toJson(info));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithAuthInfo(Activity activity, int requestCode, String type, String loginType,
                                         HashMap<String, String> authInfo, String flag) {
        Intent intent = intent(activity, type, loginType, authInfo);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent intent(Activity activity, String type, String loginType, HashMap<String, String> authInfo) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("TAG", loginType);
        intent.putExtra("map", authInfo);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_plain);
        setupTitleBar(true, getString(R.string.login_title_bind_phone), false, false);
    }
}

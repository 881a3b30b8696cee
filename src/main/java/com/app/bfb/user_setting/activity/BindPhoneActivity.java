package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.bfb.R;
import com.app.bfb.register_login.activity.LoginActivity;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.NewLoginInfoV2;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiClient;

/**
 * Phone binding after a WeChat or QQ login: phone and SMS code as on LoginActivity. It carries
 * the SMS type, the platform ("TAG"), the platform profile ("map") and either the server login
 * data ("DATA", as JSON: an account without a phone, bound with bindMobile) or a flag (an account
 * the server does not know, bound to the phone's account or a new one with bindOldWechat).
 */
public class BindPhoneActivity extends LoginActivity {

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
    protected int titleRes() {
        return R.string.login_title_bind_phone;
    }

    @Override
    protected String smsType() {
        return getIntent().getStringExtra("type");
    }

    @Override
    protected void submit(String code) {
        Intent intent = getIntent();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("area_code", areaCode);
        if (!"1".equals(intent.getStringExtra("flag"))) {
            // The account is known but has no phone: its login token binds the phone to it.
            NewLoginInfo info = new Gson().fromJson(intent.getStringExtra("DATA"), NewLoginInfo.class);
            map.put("token", info.original.access_token);
            ApiClient.getInstance().bindMobile(map, onResults(this, (String message) -> {
                info.original.user.mobile = phone;
                signedIn(this, info);
            }));
            return;
        }
        // The platform profile, in the fields the register screen sends it in.
        String loginType = intent.getStringExtra("TAG");
        HashMap<String, String> authInfo = (HashMap<String, String>) intent.getSerializableExtra("map");
        map.put("third_party_platform", loginType);
        map.put("third_party_id", TextUtils.equals(loginType, "qq") ? authInfo.get("uid") : authInfo.get("unionid"));
        map.put("third_party_name", authInfo.get("name"));
        map.put("third_party_unionid", authInfo.get("unionid"));
        map.put("third_party_avatar", authInfo.get("iconurl"));
        ApiClient.getInstance().bindOldWechat(map, onResults(this, (NewLoginInfoV2 info) -> signedIn(this, info)));
    }
}

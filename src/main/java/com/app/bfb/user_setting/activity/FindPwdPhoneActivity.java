package com.app.bfb.user_setting.activity;

import android.content.Intent;

import com.app.bfb.R;
import com.app.bfb.register_login.activity.LoginActivity;
import com.app.bfb.register_login.entities.SMSCodeInfo;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiClient;

/**
 * Find-password-by-phone screen: phone and SMS code as on LoginActivity; the checked code's token
 * goes to ChangeNewPassword, whose reset (result 1001) closes this screen with the same result.
 */
public class FindPwdPhoneActivity extends LoginActivity {

    @Override
    protected int titleRes() {
        return R.string.login_title_find_pwd;
    }

    @Override
    protected void submit(String code) {
        Map<String, String> map = new TreeMap<>();
        map.put("code", code);
        map.put("type", smsType());
        map.put("mobile", phone);
        map.put("area_code", areaCode);
        ApiClient.getInstance().checkSmsCode(map, onData(this, (SMSCodeInfo info) -> ChangeNewPassword.start(this, info.codeToken, phone, areaCode)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            setResult(1001);
            finish();
        }
    }
}

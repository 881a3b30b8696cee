/*
 * Lets the user skip, or enter an invite code to be checked. checkInviter checks the code, and on
 * a 200 answer changeReferrer binds it using the codeToken from the starting intent. Both calls go
 * through LoginActivity's callback helpers, which dismiss the progress and show any error.
 * Skipping, or a successful bind, returns RESULT_OK.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.user_setting.entities.TjrInfo;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiClient;
import unnamed.ToastUtil;

/**
 * Invite-code step after registration: the code is checked, then bound to the new account with
 * the registration's codeToken (the referrer change, which takes its token as "code"). Binding or
 * skipping ends the registration with RESULT_OK.
 */
public class InputInviteInfoActivity extends BaseActivity {

    public static void startForResult(Activity activity, String codeToken, int requestCode) {
        Intent intent = new Intent(activity, InputInviteInfoActivity.class);
        intent.putExtra("codeToken", codeToken);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_info);
        setupTitleBar(true, getString(R.string.login_title_input_invite), false, false);
        // Skip ends the screen at once with RESULT_OK and makes no server call.
        findViewById(R.id.tv_skip).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        EditText etInviteCode = findViewById(R.id.et_invite_code);
        findViewById(R.id.submit_btn).setOnClickListener(v -> {
            // Spaces are stripped before the empty check, so "AB 12" is sent as "AB12" and input
            // of only spaces is rejected.
            String code = etInviteCode.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(getString(R.string.login_hint_invite));
                return;
            }
            progressHud.show();
            Map<String, String> map = new TreeMap<>();
            map.put("tjr", code);
            ApiClient.getInstance().checkInviter(map, LoginActivity.onResults(this, (List<TjrInfo> inviters) -> bindInviter(code)));
        });
    }

    private void bindInviter(String code) {
        // Shown again because onResults dismissed the progress before calling on to this method.
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("tjrname", code);
        map.put("code", getIntent().getStringExtra("codeToken"));
        map.put("tjrtype", "0");
        // The server's message is shown, then the screen closes with RESULT_OK.
        ApiClient.getInstance().changeReferrer(map, LoginActivity.onData(this, (String message) -> {
            ToastUtil.show(message);
            setResult(RESULT_OK);
            finish();
        }));
    }
}

package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * Invite-code step after registration. Skipping it ends the registration with RESULT_OK.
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
        findViewById(R.id.tv_skip).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}

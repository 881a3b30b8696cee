/*
 * Shows the plain login layout under a title bar with the start-login title; there is no input
 * handling or callback of its own.
 */
package com.app.bfb.register_login.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * Start login screen (title only).
 */
public class StartLoginPage extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_plain);
        setupTitleBar(true, getString(R.string.login_title_start_login), false, false);
    }
}

/*
 * Opens a screen that shows only a title bar.
 */
package com.app.bfb.user_setting.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * Guide screen (title only).
 */
public class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same plain layout as ClipImageActivity and InputNewPwdActivity; only the title
        // string differs.
        setContentView(R.layout.activity_login_plain);
        setupTitleBar(true, getString(R.string.login_title_guide), false, false);
    }
}

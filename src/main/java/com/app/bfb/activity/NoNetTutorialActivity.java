/*
 * Shows a static tutorial layout with a back button and an empty title. The status bar view and
 * the root relativeLayout are tinted with the _f7f7f7 color resource.
 */
package com.app.bfb.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.StatusBarHelper;

public class NoNetTutorialActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // StatusBarHelper.prepare runs before super.onCreate and the layout; setStatusBarMode runs
        // after the layout is set.
        StatusBarHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_net_tutorial);
        StatusBarHelper.setStatusBarMode(this, true);
        View view = StatusBarHelper.findStatusBarView(this.getWindow()
                .getDecorView());
        if (view != null) {
            // getColor(int, Theme) exists only from API 23 (M); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(getResources().getColor(R.color._f7f7f7, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color._f7f7f7));
            }
        }
        findViewById(R.id.relativeLayout).setBackgroundColor(getResources().getColor(R.color._f7f7f7));
        // Back button shown, title cleared to an empty string, date and seek icons left as they
        // are.
        setupTitleBar(true, "", false, false);
    }
}

/*
 * Shows one official account: start packs the logo URL and the name into the intent extras "logo"
 * and "name", and onCreate reads them back into the name text and the logo image.
 */
package com.app.bfb.register_login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * "Follow our official account" page: the account's logo and name.
 */
public class OnFocusUSActivity extends BaseActivity {

    /**
     * These extra keys must stay the same as the strings onCreate reads.
     */
    public static void start(Context context, String logo, String name) {
        Intent intent = new Intent(context, OnFocusUSActivity.class);
        intent.putExtra("logo", logo);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_focus_us);
        setupTitleBar(true, getString(R.string.login_title_focus_us), false, false);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        // Glide shows the square placeholder while loading and keeps it when the logo is missing
        // or fails to load.
        Glide.with(this).load(getIntent().getStringExtra("logo"))
                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                .into((ImageView) findViewById(R.id.iv_logo));
    }
}

package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Registration started with an invite code: the phone registration screen with the code as its
 * recommender.
 */
public class RegisterActivity extends RegisterActivityV2 {

    public static void start(Activity activity, String code) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }
}

package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;

/**
 * A web page shown as WebViewActivity shows it ("url"); WebViewActivity.openUrl sends czb365.com
 * addresses here.
 */
public class CZBWebViewActivity extends WebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CZBWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}

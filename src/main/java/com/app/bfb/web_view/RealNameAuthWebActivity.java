package com.app.bfb.web_view;

/**
 * A web page shown as WebViewActivity shows it ("url").
 */
public class RealNameAuthWebActivity extends WebViewActivity {
}

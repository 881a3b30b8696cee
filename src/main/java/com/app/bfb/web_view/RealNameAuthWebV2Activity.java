package com.app.bfb.web_view;

/**
 * A web page shown as WebViewActivity shows it ("url").
 */
public class RealNameAuthWebV2Activity extends WebViewActivity {
}

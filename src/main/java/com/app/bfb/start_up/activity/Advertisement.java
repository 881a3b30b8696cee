package com.app.bfb.start_up.activity;

import com.app.bfb.base.BaseActivity;

/**
 * The app's own advertisement page; kept out of the hot-start splash and the clipboard check.
 */
public class Advertisement extends BaseActivity {
}

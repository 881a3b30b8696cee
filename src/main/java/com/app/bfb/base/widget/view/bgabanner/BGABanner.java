/*
 * A RelativeLayout with just the in-code and XML-inflation constructors; it adds no layout or
 * behaviour of its own.
 */
package com.app.bfb.base.widget.view.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The home page's banner area.
 */
public class BGABanner extends RelativeLayout {
    public BGABanner(Context context) {
        super(context);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

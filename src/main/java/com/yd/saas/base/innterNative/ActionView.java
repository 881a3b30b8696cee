package com.yd.saas.base.innterNative;

import android.view.View;

/** A native ad that can add a hot-spot view (shake, tips) for where it is shown. */
public interface ActionView {
    View bindActionView(Type type);

    enum Type {
        Spread, Interstitial, Template, Banner
    }
}

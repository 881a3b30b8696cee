package com.yd.saas.base.base;

import android.app.Activity;

/** The service every format adapter offers: load for an activity, release. */
public interface AdapterAPI {
    void handle(Activity activity);

    void destroy();
}

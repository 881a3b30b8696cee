package com.yd.saas.api.mixNative;

import android.app.Activity;
import android.view.View;

import java.util.List;

/** Where the app shows a native ad: its activity, the views that click through and its close view. */
public class NativePrepareInfo {
    private final Activity activity;
    private final List<View> clickViews;
    private final View closeView;

    public NativePrepareInfo(Activity activity, List<View> clickViews, View closeView) {
        this.activity = activity;
        this.clickViews = clickViews;
        this.closeView = closeView;
    }

    public Activity getActivity() {
        return activity;
    }

    public List<View> getAllClickViews() {
        return clickViews;
    }

    public View getCloseView() {
        return closeView;
    }
}

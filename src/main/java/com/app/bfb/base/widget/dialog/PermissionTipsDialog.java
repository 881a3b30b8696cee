/*
 * Shows a full-width, content-high tip pinned to the top of the screen, using the
 * dialog_permission_tips layout.
 */
package com.app.bfb.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.app.bfb.R;

/**
 * Says why the storage permission is asked while the system asks for it.
 */
public class PermissionTipsDialog extends Dialog {

    public PermissionTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be set before any content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_tips);
        Window window = getWindow();
        // Top gravity with a MATCH_PARENT by WRAP_CONTENT size turns the dialog into a strip along
        // the top edge.
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}

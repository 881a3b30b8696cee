/*
 * Shows a full-screen guide that closes when its root container is tapped, and that tap also
 * records MainActivity.HOME_TRANSFER_VERSION through AppSettings.
 */
package com.app.bfb.start_up.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.BaseFullScreenDialog;
import com.app.bfb.start_up.activity.MainActivity;

import unnamed.AppSettings;

public class HomeTransferGuideDialog extends BaseFullScreenDialog {

    /**
     * Root view of the guide layout. It is the only view wired to a click here, so tapping it is
     * how this class closes the dialog.
     */
    @BindView(R.id.cc_pop_container)
    ConstraintLayout ccPopContainer;
    public HomeTransferGuideDialog(@NonNull Context context) {
        super(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_home_transfer_guide_dialog, null);
        setContentView(view);
        // Binding has to come after setContentView on the inflated view, or the container field
        // and its click handler stay unset.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.cc_pop_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cc_pop_container:
                dismiss();
                // The version code is saved right after dismiss, and only on this tap path.
                AppSettings.setShowHomeTransferDialogVersionCode(MainActivity.HOME_TRANSFER_VERSION);
                break;
        }
    }
}

/*
 * Dialog whose two buttons forward to a ShareDialogListener, passing the dialog itself so the
 * listener decides whether to dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.app.bfb.R;

/**
 * "Image saved, open WeChat?" prompt; both buttons are handed to the listener.
 */
public class ShareChoiceDialog extends Dialog {
    private final ShareDialogListener listener;

    public ShareChoiceDialog(Activity activity, ShareDialogListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are wired here, so the buttons exist only once show() has run onCreate; the
        // transparent window background removes the default dialog frame around the layout.
        setContentView(R.layout.dialog_share_choice);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.util_tv_share_cancel).setOnClickListener(v -> listener.onCancel(this));
        findViewById(R.id.util_tv_share_confirm).setOnClickListener(v -> listener.onConfirm(this));
    }
}

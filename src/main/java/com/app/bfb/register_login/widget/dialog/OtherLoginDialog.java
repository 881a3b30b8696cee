/*
 * Bottom sheet stretched to full width; bind gives each login option its visibility and a click
 * that reports its type string. The close icon dismisses before calling onClose, while cancelling
 * by back or an outside tap reaches onCancel.
 */
package com.app.bfb.register_login.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.bfb.R;

/**
 * Bottom sheet of the other ways to log in: password and phone always, WeChat and QQ when asked
 * for. A choice reports its type ("pwd", "mobile", "wechat", "qq"); the caller closes the dialog.
 */
public class OtherLoginDialog extends Dialog {
    private final boolean showWechat;
    private final boolean showQQ;
    private final Callback callback;

    public OtherLoginDialog(Activity activity, boolean showWechat, boolean showQQ, Callback callback) {
        super(activity);
        this.showWechat = showWechat;
        this.showQQ = showQQ;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_other_login);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A hidden option is set to GONE, so it takes no space in the sheet.
        bind(R.id.tv_login_pwd, "pwd", true);
        bind(R.id.tv_login_mobile, "mobile", true);
        bind(R.id.tv_login_wechat, "wechat", showWechat);
        bind(R.id.tv_login_qq, "qq", showQQ);
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            callback.onClose(this);
        });
        // Cancelling also dismisses the dialog, so onCancel runs while it is already closing;
        // onClose is not called on that path.
        setOnCancelListener(dialog -> callback.onCancel(this));
    }

    private void bind(int id, String loginType, boolean shown) {
        View view = findViewById(id);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Each click passes this dialog and the fixed type string given to bind.
        view.setOnClickListener(v -> callback.onLogin(this, loginType));
    }

    public interface Callback {
        void onLogin(Dialog dialog, String loginType);

        void onClose(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}

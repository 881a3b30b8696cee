package com.app.bfb.register_login.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.app.bfb.R;

import unnamed.ShareDialogListener;

/**
 * Offers to register with an invite code found on the clipboard. Confirm leaves the dialog open
 * (the caller closes it once the code is accepted); cancel is handed to the caller too.
 */
public class InviteRegisterDialog extends Dialog {
    private final String code;
    private final ShareDialogListener listener;

    public InviteRegisterDialog(Context context, String code, ShareDialogListener listener) {
        super(context);
        this.code = code;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_register);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_content)).setText(getContext().getString(R.string.login_invite_register_hint, code));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.onCancel(this));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> listener.onConfirm(this));
    }
}

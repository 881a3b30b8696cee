/*
 * Agreement prompt: onCreate turns the user agreement and privacy policy titles inside the
 * layout's content text into colored tappable links, and sends link taps, agree and cancel to one
 * OnActionListener. The Callback constructor adapts the Callback interface onto that listener, so
 * onLinkClick arrives as onSelect. Neither button closes the dialog; the listener receives the
 * dialog so it can dismiss it.
 */
package com.app.bfb.register_login.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;

/**
 * Asks the user to agree to the user agreement and the privacy policy first. Its two links report
 * 0 (user agreement) and 1 (privacy policy).
 */
public class CheckAgreePrivacyDialog extends Dialog {
    private final OnActionListener listener;

    public CheckAgreePrivacyDialog(Activity activity, OnActionListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Wraps callback in an OnActionListener that forwards each event unchanged, so both
     * constructors behave the same once built.
     */
    public CheckAgreePrivacyDialog(Activity activity, Callback callback) {
        this(activity, new OnActionListener() {
            @Override
            public void onLinkClick(int type) {
                callback.onSelect(type);
            }

            @Override
            public void onAgree(Dialog dialog) {
                callback.onAgree(dialog);
            }

            @Override
            public void onCancel(Dialog dialog) {
                callback.onCancel(dialog);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_agree_privacy);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView content = findViewById(R.id.tv_content);
        String text = content.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String[] links = {getContext().getString(R.string.login_user_agreement), getContext().getString(R.string.login_privacy_policy)};
        // type is copied on each pass so each span reports its own index rather than the loop's
        // final value.
        for (int i = 0; i < links.length; i++) {
            final int type = i;
            // Only the first occurrence is linked, and each title must appear in the content text:
            // a missing one gives -1 and setSpan throws.
            int start = text.indexOf(links[i]);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onLinkClick(type);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Replaces the default link style with the login_link color and no underline.
                    ds.setColor(getContext().getResources().getColor(R.color.login_link, null));
                    ds.setUnderlineText(false);
                }
            }, start, start + links[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        content.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.onCancel(this));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> listener.onAgree(this));
    }

    public interface OnActionListener {
        void onLinkClick(int type);

        void onAgree(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public interface Callback {
        void onSelect(int position);

        void onAgree(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}

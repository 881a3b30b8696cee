/*
 * Shows a hint dialog built from a Builder, or its Config subclass, whose fields are read once in
 * onCreate. Later changes to the builder do not reach a dialog that is already created. Button
 * clicks go to the OnButtonClickListener together with this dialog, and nothing here dismisses it,
 * so dismissing is up to the listener.
 */
package com.app.bfb.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;

import java.util.Map;

/**
 * Hint dialog: an optional title, a content text and one or two buttons. With TYPE_TWO the left
 * (cancel) button is shown beside the right (confirm) one.
 */
public class HintDialogV2 extends Dialog {
    /**
     * Keys looked up in the Builder's content map. A missing or empty title, or a null map, hides
     * the title view and leaves the content empty.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";

    private final Builder builder;
    private final OnButtonClickListener listener;

    public HintDialogV2(Context context, Builder builder, OnButtonClickListener listener) {
        super(context);
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_v2);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = findViewById(R.id.tv_title);
        TextView content = findViewById(R.id.tv_content);
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);
        Map<String, String> texts = builder.content;
        String titleText = texts == null ? null : texts.get(KEY_TITLE);
        title.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        title.setText(titleText);
        content.setText(texts == null ? null : texts.get(KEY_CONTENT));
        // Button texts replace the layout's defaults only when set; a null text keeps the default.
        if (builder.negativeText != null) cancel.setText(builder.negativeText);
        if (builder.positiveText != null) confirm.setText(builder.positiveText);
        // Only the left button depends on the type; the right button always shows.
        cancel.setVisibility(builder.twoButtons ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> listener.onLeftClick(this));
        confirm.setOnClickListener(v -> listener.onRightClick(this));
    }

    /**
     * Holds the dialog's options. The Negative/Left setters and Config's Cancel setter write the
     * same field, as do the Positive/Right and Confirm setters, so the last call wins.
     */
    public static class Builder {
        public enum Type { TYPE_TWO }

        public enum DialogType { TYPE_TWO }

        Map<String, String> content;
        boolean twoButtons;
        String negativeText;
        String positiveText;

        public void setContent(Map<String, String> content) {
            this.content = content;
        }

        /**
         * Each type enum has only TYPE_TWO, so any non-null type turns on two buttons and null
         * turns them off.
         */
        public void setType(Type type) {
            twoButtons = type == Type.TYPE_TWO;
        }

        public void setType(DialogType type) {
            twoButtons = type == DialogType.TYPE_TWO;
        }

        public void setNegativeText(String text) {
            negativeText = text;
        }

        public void setPositiveText(String text) {
            positiveText = text;
        }

        public void setLeftText(String text) {
            negativeText = text;
        }

        public void setRightText(String text) {
            positiveText = text;
        }
    }

    /**
     * Adds a third Type enum and more setter names over the same fields; its setType is an
     * overload next to the two inherited ones.
     */
    public static class Config extends Builder {
        public enum Type { TYPE_TWO }

        public void setType(Type type) {
            twoButtons = type == Type.TYPE_TWO;
        }

        public void setCancelText(String text) {
            negativeText = text;
        }

        public void setConfirmText(String text) {
            positiveText = text;
        }
    }

    /**
     * The left button is the cancel button and the right one the confirm button; a listener
     * overrides either pair.
     */
    public interface OnButtonClickListener {
        /**
         * The defaults chain onLeftClick to onCancel and onRightClick to onConfirm. A listener
         * that overrides onLeftClick or onRightClick stops the matching onCancel or onConfirm call
         * unless it makes that call itself.
         */
        default void onConfirm(Dialog dialog) {
        }

        default void onCancel(Dialog dialog) {
        }

        default void onLeftClick(Dialog dialog) {
            onCancel(dialog);
        }

        default void onRightClick(Dialog dialog) {
            onConfirm(dialog);
        }
    }
}

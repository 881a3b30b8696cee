/*
 * Bottom share sheet: each target button reports its SHARE_MEDIA constant, save reports
 * onSaveImage, and cancel dismisses directly. Share and save leave the sheet open; after the
 * images are saved, the host calls onImagesSaved, which shows a toast and closes the sheet.
 */
package com.app.bfb.share.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.app.bfb.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import unnamed.ToastUtil;

/**
 * Share targets (WeChat, Moments, QQ, QZone) and saving the images.
 */
public class ShareCommodityDialog extends Dialog {

    public interface OnShareClickListener {
        void onShare(SHARE_MEDIA platform, ShareCommodityDialog dialog);

        void onSaveImage(ShareCommodityDialog dialog);
    }

    private final OnShareClickListener listener;

    public ShareCommodityDialog(Activity activity, List<String> images, OnShareClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_commodity);
        Window window = getWindow();
        // Gravity BOTTOM plus a full-width, wrap-height layout pins the sheet to the lower edge of
        // the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_share_wx).setOnClickListener(v -> listener.onShare(SHARE_MEDIA.WEIXIN, this));
        findViewById(R.id.tv_share_circle).setOnClickListener(v -> listener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE, this));
        findViewById(R.id.tv_share_qq).setOnClickListener(v -> listener.onShare(SHARE_MEDIA.QQ, this));
        findViewById(R.id.tv_share_qzone).setOnClickListener(v -> listener.onShare(SHARE_MEDIA.QZONE, this));
        findViewById(R.id.tv_share_save).setOnClickListener(v -> listener.onSaveImage(this));
        // Cancel closes the sheet without telling the listener.
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }

    /** Called by the host once the images are in the gallery. */
    public void onImagesSaved() {
        ToastUtil.show(getContext().getString(R.string.web_images_saved));
        dismiss();
    }
}

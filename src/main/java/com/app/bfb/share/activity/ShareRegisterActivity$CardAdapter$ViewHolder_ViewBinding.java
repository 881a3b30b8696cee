package com.app.bfb.share.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds a card item's views for ShareRegisterActivity's adapter: the background image, the QR code
 * image and the QR code container, looked up in the item view passed as source. There are no click
 * handlers, so unbind only clears the three fields, and it throws if run twice.
 */
public class ShareRegisterActivity$CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareRegisterActivity.CardAdapter.ViewHolder target;

  @UiThread
  public ShareRegisterActivity$CardAdapter$ViewHolder_ViewBinding(ShareRegisterActivity.CardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrCode'", ImageView.class);
    // findRequiredView throws if ll_qrcode is missing from the item layout.
    target.mLlQrCode = Utils.findRequiredView(source, R.id.ll_qrcode, "field 'mLlQrCode'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRegisterActivity.CardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackground = null;
    target.mIvQrCode = null;
    target.mLlQrCode = null;
  }
}

/*
 * Binds a home goods card's views to its holder. Nine fields are looked up from the item view by
 * id, and debounced clicks on rl_root call the holder's onViewClicked. unbind, allowed once, nulls
 * those fields and removes the click listener.
 */
package com.app.bfb.goods.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HomeRecommendFragmentV2$HomeRecommendAdapter$HomeRecommendViewHolder_ViewBinding implements Unbinder {
  private HomeRecommendFragmentV2.HomeRecommendAdapter.HomeRecommendViewHolder target;

  private View viewRlRoot;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws with the field's
   * name, so the item layout must hold all nine views.
   */
  @UiThread
  public HomeRecommendFragmentV2$HomeRecommendAdapter$HomeRecommendViewHolder_ViewBinding(
      final HomeRecommendFragmentV2.HomeRecommendAdapter.HomeRecommendViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    target.llShareGain = Utils.findRequiredViewAsType(source, R.id.ll_share_gain, "field 'llShareGain'", LinearLayout.class);
    // rl_root has no field; its view is kept only so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.rl_root, "method 'onViewClicked'");
    viewRlRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRecommendFragmentV2.HomeRecommendAdapter.HomeRecommendViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.tvCouponPrice = null;
    target.tvOriginalPrice = null;
    target.tvShareGain = null;
    target.tvPrice = null;
    target.tvDiscount = null;
    target.statisticsTv = null;
    target.llShareGain = null;

    // Removing the listener stops later clicks from calling into a holder whose fields are now
    // null.
    viewRlRoot.setOnClickListener(null);
    viewRlRoot = null;
  }
}

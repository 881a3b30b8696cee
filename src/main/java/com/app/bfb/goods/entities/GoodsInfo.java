/*
 * Holds one goods card as parsed from JSON and stored as a Room row keyed by commodityID. It has
 * small helpers for the Tmall flag, discount text and coupon price. equals compares every field
 * while hashCode uses only the ID, which stays consistent because equal objects share an ID.
 */
package com.app.bfb.goods.entities;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A goods card of the server's goods lists, also a row of the home list cache (table GoodsInfo,
 * rows of one tab share its itemSource).
 */
@Entity
public class GoodsInfo {
    @PrimaryKey
    @NonNull
    @SerializedName("id")
    public String commodityID = "";
    public String commodityName;
    public String commodityImg;
    public int itemSource;
    public int isTmall;
    public double originalPrice;
    public double couponPrice;
    public double assembleGroupPrice;
    public double commission;
    public String discount;
    public String saleVolume;
    /** The list page the row came from. */
    public int page;

    /**
     * Only the value 1 counts as Tmall.
     */
    public boolean isTMall() {
        return isTmall == 1;
    }

    public boolean hasDiscount() {
        return !TextUtils.isEmpty(discount);
    }

    /**
     * Original minus coupon, floored at zero: 59.9 and 10 give 49.9, while 30 and 50 give 0.
     */
    public double getUseCouponPrice() {
        return Math.max(0, originalPrice - couponPrice);
    }

    public double getCommission() {
        return commission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GoodsInfo)) return false;
        GoodsInfo g = (GoodsInfo) o;
        return commodityID.equals(g.commodityID) && itemSource == g.itemSource && isTmall == g.isTmall
                && originalPrice == g.originalPrice && couponPrice == g.couponPrice
                && assembleGroupPrice == g.assembleGroupPrice && commission == g.commission && page == g.page
                && Objects.equals(commodityName, g.commodityName) && Objects.equals(commodityImg, g.commodityImg)
                && Objects.equals(discount, g.discount) && Objects.equals(saleVolume, g.saleVolume);
    }

    @Override
    public int hashCode() {
        return commodityID.hashCode();
    }
}

package com.yd.saas.tt.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.Map;

/** CSJ's ad manager once an app id is set, its C2S price, bid outcomes and ad material. */
public final class TTAdManagerHolder {
    private static final String TAG = CommConstant.getClassTag("TT", TTAdManagerHolder.class);
    private static volatile String initAppId;

    private TTAdManagerHolder() {
    }

    public static TTAdManagerHolder newInstance() {
        return new TTAdManagerHolder();
    }

    /** CSJ's SDK loads with no set-up call; it is ready once an app id is given. */
    public boolean init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        if (!appId.equals(initAppId)) {
            initAppId = appId;
            LogcatUtil.d(TAG, "init " + appId + " in " + context.getPackageName());
        }
        return true;
    }

    /** The ad manager, or null before init. */
    public static TTAdManager get() {
        return initAppId == null ? null : TTAdSdk.getAdManager();
    }

    /** The price CSJ puts into an ad's media extra info under "price"; 0 when absent. */
    public static int getTTC2SBidECPM(Map<String, Object> mediaExtraInfo) {
        Object price = mediaExtraInfo == null ? null : mediaExtraInfo.get("price");
        try {
            return price == null ? 0 : (int) Double.parseDouble(String.valueOf(price));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Hands the auction's outcome to the CSJ ad: a win at the second price, or a loss (102, a lower
     *  bid) to the winner's price and advertiser id. */
    public static BiddingResult bindTTbiddingResult(Object ttAd) {
        return (isWin, winPrice, secondPrice, winnerAdvertiserId) -> {
            if (!(ttAd instanceof TTClientBidding)) {
                return;
            }
            if (isWin) {
                ((TTClientBidding) ttAd).win((double) secondPrice);
            } else {
                ((TTClientBidding) ttAd).loss((double) winPrice, "102", String.valueOf(winnerAdvertiserId));
            }
        };
    }

    public static AdMaterial.AdMaterialData parseAdMaterialData(Object ad) {
        String json = ad == null ? null : CsjUtils.getAdMaterial(ad);
        return AdMaterial.AdMaterialData.create(15, "", json == null ? "" : json);
    }
}

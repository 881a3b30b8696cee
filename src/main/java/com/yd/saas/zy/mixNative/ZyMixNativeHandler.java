/*
 * Registers the ZY advertiser as a MixNativeAPI implementation and drives its loads and bidding
 * notices. init starts the SDK through ZyAdManagerHolder. A load method chosen by NativeStyle then
 * creates a NativeAd wired to a ZyExpress or ZyNative adapter, with this handler as the load
 * listener. The resulting NativeAd is kept in one field, which later receives win or loss notices
 * and is destroyed unless the ad is cached.
 */
package com.yd.saas.zy.mixNative;

import android.app.Activity;

import com.octopus.ad.NativeAd;
import com.yd.saas.base.adapter.MixNativeAPI;
import com.yd.saas.base.adapter.MixNativeHandler;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.annotation.MixNativeLoad;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.innterNative.NativeStyle;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.zy.config.ZyAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(keyClass = NativeAd.class, value = 24)
@SPI(MixNativeAPI.class)
public class ZyMixNativeHandler extends MixNativeHandler implements BiddingResult {
    private final static String TAG = CommConstant.getClassTag("ZY", ZyMixNativeHandler.class);

    /**
     * Holds only the most recent load, because each load method replaces it.
     */
    private NativeAd nativeAd;

    @MixNativeLoad
    protected void handle() {

    }

    @Override
    public void init() {
        // The initialization result is ignored, and the load methods here do not wait on it.
        ZyAdManagerHolder.init(getContext(), getAppId(), success -> {
        });
    }

    @MixNativeLoad(style = NativeStyle.EXPRESS)
    private void loadExpress(Activity activity, AdSource adSource) {
        nativeAd = new NativeAd(activity, getPosId(), new ZyExpress(activity, this));
        nativeAd.openAdInNativeBrowser(true);
        nativeAd.loadAd();
    }

    @MixNativeLoad(style = NativeStyle.NATIVE)
    private void loadNative(Activity activity, AdSource adSource) {
        // Only the self-rendered path receives the AdSource, which ZyNative needs to build its
        // shake and hotspot views.
        nativeAd = new NativeAd(activity, getPosId(), new ZyNative(activity, this)
                .setAdSource(getAdSource()));
        nativeAd.openAdInNativeBrowser(true);
        nativeAd.loadAd();
    }

    @Override
    public void destroy() {
        super.destroy();
        // When isCache is true the NativeAd is left undestroyed.
        if (!isCache()) {
            Optional.ofNullable(nativeAd).ifPresent(NativeAd::destroy);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        Optional.ofNullable(nativeAd).ifPresent(it -> {
            if (isWin) {
                it.sendWinNotice(winPrice);
            } else {
                // A loss report carries the winning price, a fixed "1002" code and a reason label
                // derived from the winner's advertiser id.
                it.sendLossNotice(winPrice, "1002", parseLossReasonCode(winnerAdvertiserId));
            }
        });
    }

    private String parseLossReasonCode(int winnerAdvertiserId) {
        // Ids 1, 2, 3, 4, 6, 7 and 10 map to fixed labels, and any other id, such as 5 or 8,
        // yields "OTHER".
        switch (winnerAdvertiserId) {
            case 1:
                // 穿山甲
                return "CSJ";
            case 2:
                // 广点通
                return "GDT";
            case 3:
                // 快手
                return "KUAISHOU";
            case 4:
                // 京东
                return "JD";
            case 6:
                // 百度
                return "BAIDU";
            case 7:
                // sigmob
                return "SIGMOB";
            case 10:
                return "QM";
        }
        return "OTHER";
    }
}

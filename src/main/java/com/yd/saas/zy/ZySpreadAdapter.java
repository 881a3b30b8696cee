/*
 * Loads and shows a splash ad through the Octopus library, but only after the shared initializer
 * reports success. handle asks ZyAdManagerHolder to initialize. In its callback it builds the
 * SplashAd, sets it to open ads in the native browser and starts the load. The listener turns
 * load, show, click, close and failure into the base adapter's events. On load the show step is
 * handed over as an action that draws into whatever container it receives. The splashAd field is
 * the state shared by the listener, destroy, biddingResult and getAdMaterialData.
 */
package com.yd.saas.zy;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.octopus.ad.SplashAd;
import com.octopus.ad.SplashAdListener;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.zy.config.ZyAdManagerHolder;
import com.yd.spi.SPI;

/**
 * 描述: 开屏
 */
@Advertiser(keyClass = {SplashAd.class}, value = 24)
@SPI(AdapterAPI.class)
public class ZySpreadAdapter extends AdViewSpreadAdapter implements BiddingResult, AdMaterial {

    private final String TAG = "YdSDK-ZY-Spread";
    // Set only inside the init callback of handle, so it stays null until initialization succeeds.
    // destroy clears it unless the adapter is cached.
    SplashAd splashAd;

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d(TAG, "handle");
        ZyAdManagerHolder.init(getContext().getApplicationContext(), getAppId(), success -> {
            // Any value other than Boolean.TRUE, including null, ends here with an error and without
            // creating an ad.
            if (success != Boolean.TRUE) {
                disposeError(YdError.create(20412, "ZY init failed"));
                return;
            }

            // The listener reads the splashAd field, not a captured local, so each callback sees
            // the field's value at the time it fires, including null if destroy has already
            // cleared it.
            splashAd = new SplashAd(activity.getApplicationContext(), getPosId(), new SplashAdListener() {

                @Override
                public void onAdLoaded() {
                    LogcatUtil.d(TAG, "onAdReceive");
                    // A load callback with no loaded ad is reported as no fill, not as success.
                    if (splashAd != null && splashAd.isLoaded()) {
                        // Only client-side bid sources take their eCPM from the ad's price; other
                        // sources leave it unset here.
                        if (getAdSource().isC2SBidAd) {
                            setECPM(splashAd.getPrice());
                        }
                        // Passes no view and a show action; whoever runs the action supplies the
                        // container, and the action checks splashAd again because destroy may have
                        // cleared it in between.
                        onSpreadLoadedEvent(null, viewGroup -> {
                            if (splashAd != null) {
                                splashAd.showAd(viewGroup);
                            } else {
                                disposeError(YdError.create(20407, "ad no fill"));
                            }
                        });
                    } else {
                        disposeError(YdError.create(20407, "ad no fill"));
                    }
                }
                // Cache status is only logged and does not change the load flow.
                @Override
                public void onAdCacheLoaded(boolean cached) {
                    LogcatUtil.d(TAG, "onAdCacheLoaded");
                }


                // Countdown ticks are ignored.
                @Override
                public void onAdTick(long millisLeft) {

                }

                @Override
                public void onAdShown() {
                    LogcatUtil.d(TAG, "onAdShown");
                    onShowEvent();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LogcatUtil.d(TAG, "onAdFailedToLoad");
                    // The library's error code is kept in the error next to 20412, so the cause is
                    // not lost.
                    disposeError(YdError.create(20412, errorCode, "onAdFailedToLoad"));
                }

                @Override
                public void onAdClosed() {
                    LogcatUtil.d(TAG, "onAdClose");
                    onClosedEvent();

                }

                @Override
                public void onAdClicked() {
                    LogcatUtil.d(TAG, "onAdClick");
                    onClickedEvent();
                }

            });
            // Runs inside the same init callback, right after the ad object exists, and before the
            // load so the option applies to this request.
            splashAd.openAdInNativeBrowser(true);
            splashAd.loadAd();
        });
    }


    @Override
    public void destroy() {
        super.destroy();
        // When isCache() is true, the ad and the field are kept after the base destroy.
        if (splashAd != null && !isCache()) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    // Does nothing if no ad was created. A win sends winPrice; a loss sends winPrice with a source
    // label taken from winnerAdvertiserId.
    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        Optional.ofNullable(splashAd).ifPresent((splashAd)->{
            if (isWin) {
                splashAd.sendWinNotice(winPrice);
            } else {
                String sourceCode;
                // Maps the winner's numeric id to a label; ids 5, 8 and 9 and any id outside the
                // listed cases fall to OTHER. For example, winnerAdvertiserId 5 sends winPrice
                // with OTHER.
                switch (winnerAdvertiserId) {
                    case 1:
                        sourceCode = "CSJ";
                        break;
                    case 2:
                        sourceCode = "GDT";
                        break;
                    case 3:
                        sourceCode = "KUAISHOU";
                        break;
                    case 4:
                        sourceCode = "JD";
                        break;
                    case 6:
                        sourceCode = "BAIDU";
                        break;
                    case 7:
                        sourceCode = "SIGMOB";
                        break;
                    case 10:
                        sourceCode = "QM";
                        break;
                    default:
                        sourceCode = "OTHER";
                        break;
                }
                // secondPrice is not used; the loss notice carries winPrice, the fixed code "1002"
                // and the label.
                splashAd.sendLossNotice(winPrice, "1002", sourceCode);
            }
        });
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Hands the ad to the reflected lookup with the field names a, A and b. If that lookup
        // finds nothing, the result still carries the library version but has empty JSON.
        return ZyAdManagerHolder.parseAdMaterialData(splashAd, "a", "A", "b");
    }
}

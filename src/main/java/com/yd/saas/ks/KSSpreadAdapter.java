/*
 * Adapts KsAdSDK splash ads to the AdViewSpreadAdapter lifecycle. handle initialises the SDK
 * through KSAdManagerHolder, then queues a ThreadPoolManager task that builds a KsScene and loads
 * one splash ad. The ad's view is sized to fill its parent and handed on through
 * onSpreadLoadedEvent, while the ad's interaction events are forwarded by an inner listener. The
 * loaded ad is kept in mKsSplashScreenAd for material parsing. For C2S sources only, it is also
 * kept in splashAd, which biddingResult uses to report the auction result.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.net.ThreadPoolManager;
import com.yd.saas.ks.config.KSAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(keyClass = KsLoadManager.class, value = 3)
@SPI(AdapterAPI.class)
public class KSSpreadAdapter extends AdViewSpreadAdapter implements BiddingResult, AdMaterial {

    /**
     * Set on every successful load, whatever the bid type, and read by getAdMaterialData.
     */
    KsSplashScreenAd mKsSplashScreenAd;
    /**
     * Set only for C2S sources, so for any other source biddingResult stays silent even after a
     * successful load.
     */
    KsSplashScreenAd splashAd;
    /**
     * Uses the same winnerAdvertiserId mapping as the interstitial adapter. Nothing is reported
     * unless a C2S ad was loaded.
     */
    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        if (getAdSource().isC2SBidAd && splashAd != null) {
            if (isWin) {
                splashAd.setBidEcpm(winPrice, secondPrice);
            } else {
                AdExposureFailedReason reason = new AdExposureFailedReason();
                reason.winEcpm = winPrice;
                int reasonADN;
                String reasonName;
                switch (winnerAdvertiserId) {
                    case 1:
                        reasonADN = 2;
                        reasonName = "chuanshanjia";
                        break;
                    case 2:
                        reasonADN = 2;
                        reasonName = "guangdiantong";
                        break;
                    case 3:
                        reasonADN = 1;
                        reasonName = "";
                        break;
                    case 6:
                        reasonADN = 2;
                        reasonName = "baidu";
                        break;
                    default:
                        reasonADN = 3;
                        reasonName = "other";
                        break;
                }
                reason.adnType = reasonADN;
                reason.adnName = reasonName;
                splashAd.reportAdExposureFailed(2, reason);
            }
        }
    }

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d("YdSDK-KS-Spread", "handle");
        KSAdManagerHolder.init(getContext(), getAdSource().app_id, success -> {
            // Anything other than Boolean.TRUE, including null, ends the request with an error.
            if (success != Boolean.TRUE) {
                disposeError(new YdError(20412, "KS init failed"));
                return;
            }
            // The scene is built and the load is requested on a ThreadPoolManager task, not
            // directly inside the init callback.
            ThreadPoolManager.getInstance().addTask(() -> {
                long tagId = 0;
                try {
                    // A tagid that is not a valid long only prints a stack trace, and the scene is
                    // built with tag id 0.
                    tagId = Long.parseLong(getAdSource().tagid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                KsScene.Builder builder = new KsScene.Builder(tagId);
                if (getAdSource().isSDKBidAd) {
                    builder.setBidResponseV2(getAdSource().token);
                }
                KsScene scene = builder.build();
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogcatUtil.d("YdSDK-KS-Spread", "loadSplashError: " + new YdError(code, msg));
                        disposeError(new YdError(code, "loadSplashError:" + msg));
                    }

                    @Override
                    public void onRequestResult(int code) {
                        LogcatUtil.d("YdSDK-KS-Spread", "onRequestResult: " + code);
                    }

                    @Override
                    public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                        LogcatUtil.d("YdSDK-KS-Spread", "onSplashScreenAdLoad");
                        mKsSplashScreenAd = ad;
                        if (getAdSource().isC2SBidAd) {
                            splashAd = ad;
                            // setECPM records the eCPM before the view is built and before
                            // onSpreadLoadedEvent fires.
                            setECPM(ad.getECPM());
                        }
                        // Each load creates a new KSSplashScreenAdInteractionListener, which
                        // routes this ad's click, show, end and skip callbacks to the adapter.
                        View view = ad.getView(getContext(), new KSSplashScreenAdInteractionListener());
                        // A null view is reported as no fill.
                        if (view != null) {
                            // The view is given MATCH_PARENT in both directions before it is
                            // handed on, so it fills whatever container receives it.
                            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            onSpreadLoadedEvent(view);
                        } else {
                            disposeError(new YdError(20407, "ks splash view is null"));
                        }
                    }
                });
            });
        });

    }

    /**
     * Maps splash callbacks to adapter events. Both onAdShowEnd and onSkippedAd raise
     * onClosedEvent, and a show error goes to onAdFailed rather than disposeError. The three
     * download-dialog callbacks do nothing.
     */
    class KSSplashScreenAdInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {

        @Override
        public void onAdClicked() {
            LogcatUtil.d("YdSDK-KS-Spread", "onAdClicked");
            onClickedEvent();
        }

        @Override
        public void onAdShowError(int code, String extra) {
            LogcatUtil.d("YdSDK-KS-Spread", "onAdShowError:code:"+ code + ",msg:" + extra);
            // YdError.create builds the error from the SDK's code and its extra text.
            onAdFailed(YdError.create(code, extra));
        }

        @Override
        public void onAdShowEnd() {
            LogcatUtil.d("YdSDK-KS-Spread", "onAdShowEnd");
            onClosedEvent();
        }

        @Override
        public void onAdShowStart() {
            LogcatUtil.d("YdSDK-KS-Spread", "onAdShowStart");
            onShowEvent();
        }

        @Override
        public void onSkippedAd() {
            LogcatUtil.d("YdSDK-KS-Spread", "onSkippedAd");
            onClosedEvent();
        }

        @Override
        public void onDownloadTipsDialogShow() {
            // 开屏广告内点击下载类广告时，SDK会二次弹窗提示是否需要下载该APP，此事件标识该弹窗展示
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            // 开屏广告内点击下载类广告时，SDK会二次弹窗提示是否需要下载该APP，此事件标识该弹窗被隐藏
        }

        @Override
        public void onDownloadTipsDialogCancel() {
            // 开屏广告内点击下载类广告时，SDK会二次弹窗提示是否需要下载该APP，此事件标识该弹窗的取消按钮被点击
        }
    }

    /**
     * Returns material parsed from mKsSplashScreenAd, which stays null until a splash load
     * succeeds.
     */
    @Override
    public AdMaterial.AdMaterialData getAdMaterialData() {
        return KSAdManagerHolder.parseAdMaterialData(mKsSplashScreenAd);
    }
}

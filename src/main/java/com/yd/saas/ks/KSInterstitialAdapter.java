/*
 * Adapts KsAdSDK interstitial and full-screen video ads to the AdViewInterstitialAdapter
 * lifecycle. handle first initialises the SDK through KSAdManagerHolder, then builds a KsScene
 * from the ad source's tag id and optional bid token, and loads one of the two ad kinds depending
 * on isFullScreenInterstitial(). The first ad returned is kept in mKsInterstitialAd or
 * mFullScreenVideoAd. showInterstitial later reads the field that matches the same flag, so the
 * flag must give the same answer at load time and at show time. biddingResult reports the auction
 * outcome to whichever loaded ad exists, and destroy drops both references unless the adapter is
 * cached.
 */
package com.yd.saas.ks;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.ks.config.KSAdManagerHolder;
import com.yd.spi.SPI;

import java.util.List;

@Advertiser(keyClass = KsLoadManager.class, value = 3)
@SPI(AdapterAPI.class)
public class KSInterstitialAdapter extends AdViewInterstitialAdapter implements BiddingResult, AdMaterial {

    /**
     * Holds the first ad from the interstitial load path. It is null until onInterstitialAdLoad
     * delivers a non-empty list, and it is read by showInterstitial, biddingResult and
     * getAdMaterialData.
     */
    KsInterstitialAd mKsInterstitialAd;
    /**
     * Holds the first ad from the full-screen load path. It is null until onFullScreenVideoAdLoad
     * delivers a non-empty list, and it is read by showInterstitial and biddingResult.
     */
    KsFullScreenVideoAd mFullScreenVideoAd;

    /**
     * Each block checks isC2SBidAd and a non-null ad, so for a non-C2S source, or before any ad
     * has loaded, this method does nothing. A win passes the prices to the loaded ad through
     * setBidEcpm, and a loss sends a reportAdExposureFailed report instead.
     */
    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        if (getAdSource().isC2SBidAd && mKsInterstitialAd != null) {
            if (isWin) {
                // The interstitial ad receives both the winning and the second price, for example
                // setBidEcpm(500, 420).
                mKsInterstitialAd.setBidEcpm(winPrice, secondPrice);
            } else {
                // The losing report carries the winning price plus a type and name derived from
                // winnerAdvertiserId.
                AdExposureFailedReason reason = new AdExposureFailedReason();
                reason.winEcpm = winPrice;
                int reasonADN;
                String reasonName;
                // Only ids 1, 2, 3 and 6 get a specific pair; every other id falls to the
                // default pair.
                switch (winnerAdvertiserId) {
                    case 1:
                        // For example, winnerAdvertiserId 6 yields type 2 with its own name
                        // string, while an id of 4 or 0 falls through to type 3 with "other".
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
                // The same first argument, 2, is passed on both loss paths in this adapter.
                mKsInterstitialAd.reportAdExposureFailed(2, reason);
            }
        }

        // The full-screen ad gets only the winning price, on a win and on a loss, with no second
        // price, type or name.
        if (getAdSource().isC2SBidAd && mFullScreenVideoAd != null) {
            if (isWin) {
                mFullScreenVideoAd.setBidEcpm(winPrice);
            } else {
                AdExposureFailedReason reason = new AdExposureFailedReason();
                reason.winEcpm = winPrice;
                mFullScreenVideoAd.reportAdExposureFailed(2, reason);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // When isCache() is true, both references survive destroy, so a cached adapter can still
        // be shown and can still answer biddingResult. Otherwise both fields are cleared, and
        // later show or bidding calls find null and do nothing.
        if (!isCache()) {
            mKsInterstitialAd = null;
            mFullScreenVideoAd = null;
        }
    }

    @Override
    public void handle(Activity activity) {
        // Loading waits for SDK initialisation. Everything below runs inside the init callback, so
        // a failed init never reaches the load manager and ends only in disposeError.
        KSAdManagerHolder.init(getContext(), getAdSource().app_id, success -> {
            // Anything other than Boolean.TRUE, including null, ends the request with an error.
            if (success != Boolean.TRUE) {
                disposeError(new YdError(20412, "KS init failed"));
                return;
            }
            // A tagid that is not a valid long, for example "abc" or null, is only logged. The
            // request still goes out with tag id 0.
            long tagId = 0;
            try {
                tagId = Long.parseLong(getAdSource().tagid);
            } catch (NumberFormatException e) {
                LogcatUtil.d("YdSDK-KS-Video", "广告位ID解析异常：" + getAdSource().tagid);
            }
            KsScene.Builder builder = new KsScene.Builder(tagId);
            // For SDK-bid sources, the bid token is attached to the scene through
            // setBidResponseV2. Other sources load by tag id alone.
            if (getAdSource().isSDKBidAd) {
                builder.setBidResponseV2(getAdSource().token);
            }
            KsScene scene = builder.build();
            // This choice decides which of the two fields gets filled, and showInterstitial
            // repeats the same check to pick which one to show.
            if (isFullScreenInterstitial()) {
                KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        disposeError(new YdError(code, "loadRewardVideoAd，onError，" + msg));
                    }

                    // Left empty because the loaded ad is taken only from onFullScreenVideoAdLoad.
                    @Override
                    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {

                    }

                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                        LogcatUtil.d("YdSDK-KS-FullVideo", "loadRewardVideoAd，onRewardVideoAdLoad，adList.size: " + (adList != null ? adList.size() : 0));
                        // A null or empty list is only logged. Neither onLoadedEvent nor
                        // disposeError fires, so this request gets no outcome event.
                        if (adList != null && adList.size() > 0) {
                            mFullScreenVideoAd = adList.get(0);
                            // For client-side bidding sources, the ad's own eCPM is written into
                            // the ad source price before onLoadedEvent fires, so the price is
                            // already set when the loaded event is raised.
                            if (getAdSource().isC2SBidAd && mFullScreenVideoAd != null) {
                                getAdSource().price = mFullScreenVideoAd.getECPM();
                            }
                            LogcatUtil.d("YdSDK-KS-FullVideo", "onRewardVideoAdLoad");
                            onLoadedEvent();
                        }
                    }

                    public void onRequestResult(int adNumber) {

                    }
                });
                LogcatUtil.d("YdSDK-KS-FullVideo", "load");
            } else {
                KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                    /**
                     * 广告请求失败时的错误回调
                     * @param code
                     * @param msg
                     */
                    @Override
                    public void onError(int code, String msg) {
                        LogcatUtil.d("YdSDK-KS-Interstitial", "onError, code:" + code + "msg:" +  msg);
                        disposeError(new YdError(code, msg));
                    }

                    @Override
                    public void onRequestResult(int adNumber) {
                        LogcatUtil.d("YdSDK-KS-Interstitial", "onRequestResult, code:" + adNumber);
                    }

                    /**
                     * 广告加载完成时的回调(待展示广告加载完成)
                     * @param ksInterstitialAdList
                     */
                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ksInterstitialAdList) {
                        LogcatUtil.d("YdSDK-KS-Interstitial", "onInterstitialAdLoad, ad size:" + (ksInterstitialAdList == null ? "null" : ksInterstitialAdList.size()));
                        // As on the full-screen path, a null or empty list raises no event at all.
                        if (ksInterstitialAdList != null && ksInterstitialAdList.size() > 0) {
                            mKsInterstitialAd = ksInterstitialAdList.get(0);
                            if (getAdSource().isC2SBidAd && mKsInterstitialAd != null) {
                                // The price is copied from the ad before the listener is attached
                                // and before the loaded event fires.
                                getAdSource().price = mKsInterstitialAd.getECPM();
                            }
                            // The interaction listener is attached at load time, before
                            // onLoadedEvent. It is therefore already in place for any show that
                            // follows that event.
                            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    LogcatUtil.d("YdSDK-KS-Interstitial", "onAdClicked");
                                    onClickedEvent();
                                    // checkReRequest receives the activity captured by handle, not
                                    // the one later passed to showInterstitial.
                                    checkReRequest(activity);
                                }

                                @Override
                                public void onAdShow() {
                                    LogcatUtil.d("YdSDK-KS-Interstitial", "onAdShow");
                                    onShowEvent();
                                }

                                @Override
                                public void onAdClosed() {
                                    // Only logged here, because the closed event is raised from
                                    // onPageDismiss instead.
                                    LogcatUtil.d("YdSDK-KS-Interstitial", "onAdClosed");
                                }


                                @Override
                                public void onPageDismiss() {
                                    LogcatUtil.d("YdSDK-KS-Interstitial", "onPageDismiss");
                                    onClosedEvent();
                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {
                                    LogcatUtil.d("YdSDK-KS-Interstitial", "onVideoPlayError, code:" + code + ", extra:" + extra);
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    LogcatUtil.d("YdSDK-KS-Interstitial", "onVideoPlayEnd");
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    LogcatUtil.d("YdSDK-KS-Interstitial", "onVideoPlayStart");
                                }

                                @Override
                                public void onSkippedAd() {
                                    LogcatUtil.d("YdSDK-KS-Interstitial", "onSkippedAd");
                                }
                            });
                            onLoadedEvent();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns without effect when the activity is null or finishing, or when the chosen ad has not
     * loaded. The full-screen ad must also report isAdEnable() as true. Both paths show the ad
     * with video sound turned off.
     */
    @Override
    public void showInterstitial(Activity activity) {
        LogcatUtil.d("YdSDK-KS-Interstitial", "showInterstitialAd activity");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isFullScreenInterstitial()) {
            if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
                // Unlike the interstitial listener, this one is attached at show time. Here
                // onVideoPlayStart raises onShowEvent, a playback error raises disposeError, and a
                // click triggers checkReRequest with this show's activity.
                mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogcatUtil.d("YdSDK-KS-FullVideo", "onAdClicked");
                        onClickedEvent();
                        checkReRequest(activity);
                    }

                    @Override
                    public void onPageDismiss() {
                        LogcatUtil.d("YdSDK-KS-FullVideo", "onPageDismiss");
                        onClosedEvent();
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        LogcatUtil.d("YdSDK-KS-FullVideo", "onVideoPlayError: " + code + ", extra: " + extra);
                        disposeError(new YdError(code, "extra: " + extra));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogcatUtil.d("YdSDK-KS-FullVideo", "onVideoPlayEnd");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogcatUtil.d("YdSDK-KS-FullVideo", "onSkippedVideo");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogcatUtil.d("YdSDK-KS-FullVideo", "onVideoPlayStart");
                        onShowEvent();
                    }
                });

                KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
                mFullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
            }
        } else {
            if (mKsInterstitialAd != null) {
                KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
                mKsInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
            }
        }
    }

    /**
     * Reads material only from mKsInterstitialAd, the field filled by the interstitial load path.
     */
    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        return KSAdManagerHolder.parseAdMaterialData(mKsInterstitialAd);
    }
}

/*
 * Wraps one express native ad from the ad SDK so the mixed-native framework can show it, track it
 * and bid with it. init connects the SDK's click, impression, render-failure and video callbacks
 * to the base class's event methods. render then attaches a dislike callback when an Activity is
 * available and starts SDK rendering. createNativeMaterial exposes the SDK-drawn view as the media
 * view. getC2SBiddingECPM reports a price, biddingResult hands the auction outcome back to the SDK
 * ad, and destroy releases the base state and then the SDK ad.
 */
package com.yd.saas.tt.mixNative;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.bidding.C2SBiddingECPM;
import com.yd.saas.base.innterNative.BaseNativeAd;
import com.yd.saas.base.innterNative.NativeExpressMaterial;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.tt.config.CsjUtils;
import com.yd.saas.tt.config.TTAdManagerHolder;

import java.util.Locale;

public class TTExpress extends BaseNativeAd<TTNativeExpressAd> implements BiddingResult, C2SBiddingECPM, AdMaterial {
    private static final String TAG = CommConstant.getClassTag("TT", TTExpress.class);
    /**
     * Fixed at construction by the loading handler; it picks which price source getC2SBiddingECPM
     * reads first.
     */
    private final boolean isGromore;


    public TTExpress(@NonNull Context context, @NonNull TTNativeExpressAd nativeAd, boolean isGromore) {
        super(context, nativeAd);
        this.isGromore = isGromore;
    }

    @Override
    protected void init(@NonNull TTNativeExpressAd nativeAd) {
        nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                onAdClickedEvent();
            }

            @Override
            public void onAdShow(View view, int type) {
                onAdImpressedEvent();
            }

            // A render failure becomes an ad failure event carrying the SDK's code and message,
            // while onRenderSuccess below raises no event at all.
            @Override
            public void onRenderFail(View view, String message, int code) {
                LogcatUtil.d(TAG, String.format(Locale.getDefault(), "onError, code:%d,msg:%s", code, message));
                onAdFailedEvent(YdError.create(code, message));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
        nativeAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoAdStartPlay() {
                onAdVideoStartEvent();
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // Video errors are only logged, so unlike render failures they never fail the ad.
                LogcatUtil.d(TAG, String.format(Locale.getDefault(), "onError, errorCode:%d,extraCode:%d", errorCode, extraCode));
            }

            @Override
            public void onVideoLoad() {
            }


            @Override
            public void onProgressUpdate(long current, long duration) {
                // Only the current position is forwarded; the duration argument is dropped.
                onAdVideoProgress(current);
            }

            @Override
            public void onVideoAdComplete() {
                onAdVideoEndEvent();
            }

            @Override
            public void onVideoAdContinuePlay() {
            }

            @Override
            public void onVideoAdPaused() {
            }

            @Override
            public void onClickRetry() {
            }
        });
    }

    @Override
    protected void render(TTNativeExpressAd nativeAd, NativePrepareInfo info) {
        // Setting the dislike callback needs an Activity, so with a null info or no Activity none
        // is set and a dislike choice cannot raise onAdCloseEvent.
        Optional.ofNullable(info).map(NativePrepareInfo::getActivity).ifPresent(
                activity -> nativeAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        onAdCloseEvent();
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }));

        // The outcome of rendering arrives later through the interaction listener set in init, not
        // as a return value.
        nativeAd.render();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base cleanup and does nothing when the wrapper no longer holds an ad.
        getNativeAdOpt().ifPresent(TTNativeExpressAd::destroy);
    }


    @Override
    protected NativeMaterial createNativeMaterial(@NonNull TTNativeExpressAd nativeAd) {
        // Title and description are null and the duration is 0 because the SDK draws the express
        // view itself; only the ad type and the view come from the SDK ad.
        return new NativeExpressMaterial() {
            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public int getAdType() {
                return TTMixNativeHandler.formatTTAdType(nativeAd.getImageMode());
            }

            @Override
            public double getVideoDuration() {
                return 0;
            }

            @Override
            public View getAdMediaView() {
                return nativeAd.getExpressAdView();
            }
        };
    }

    @Override
    public int getC2SBiddingECPM() {
        // Reads the best eCPM string from the mediation manager, parses it as a double and
        // truncates it, so "12.7" gives 12. An empty or non-positive result falls back to the
        // cached estimate. Any exception, such as an unparsable string, is printed and the value
        // held so far is returned, which is 0 if the failure came first.
        if (isGromore) {
            int ecpm = 0;
            try {
                String bestEcpmInGroMoreStr = getNativeAd().getMediationManager().getBestEcpm().getEcpm();
                if (!TextUtils.isEmpty(bestEcpmInGroMoreStr)) {
                    ecpm = (int) Double.parseDouble(bestEcpmInGroMoreStr);
                }
                //预估价格获取
                if (ecpm <= 0) {
                    ecpm = (int) CsjUtils.getBestPriceInCacheNew(getNativeAd(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ecpm;
        }
        // Price comes from the ad's media extra info, or 0 when no ad is held; exceptions are not
        // caught on this path.
        int ecpm = getNativeAdOpt().map(nativeExpressAd -> TTAdManagerHolder.getTTC2SBidECPM(nativeExpressAd.getMediaExtraInfo())).orElse(0);
        if (ecpm <= 0) {
            //预估价格获取
            ecpm = (int) CsjUtils.getBestPriceInCacheNew(getNativeAd(), false);
        }
        return ecpm;
    }


    @Override
    public void biddingResult(boolean isWin, int winPrice, int secondPrice, int winnerAdvertiserId) {
        // Does nothing when no ad is held, so the SDK never hears the result.
        getNativeAdOpt().ifPresent(nativeExpressAd -> TTAdManagerHolder.bindTTbiddingResult(nativeExpressAd).biddingResult(isWin, winPrice, secondPrice, winnerAdvertiserId));
    }


    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // With no ad held, null is handed to the parser.
        return TTAdManagerHolder.parseAdMaterialData(getNativeAdOpt().map(TTNativeExpressAd::getExpressAdView).orElse(null));
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }
}

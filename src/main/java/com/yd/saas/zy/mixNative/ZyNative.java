/*
 * Adapts a self-rendered ad from the com.octopus.ad SDK to the BaseLoadNativeAd pipeline, exposing
 * its title, images, logo, video view and compliance data as a NativeMaterial. The SDK's load
 * callbacks feed handleAd or onLoadFailed. render then binds the response to the host's native ad
 * view with the click views from NativePrepareInfo and routes SDK events to the base hooks. Shake
 * and hotspot overlays depend on the AdSource set by the handler: bindActionView records the
 * requested view Type and builds a type-specific overlay, and render adds a centered shake tip
 * only when bindActionView has not run first.
 */
package com.yd.saas.zy.mixNative;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.octopus.ad.model.ComplianceInfo;
import com.yd.saas.api.mixNative.NativeAdAppInfo;
import com.yd.saas.api.mixNative.NativeLoadListener;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.bidding.C2SBiddingECPM;
import com.yd.saas.base.innterNative.ActionView;
import com.yd.saas.base.innterNative.BaseLoadNativeAd;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.base.widget.ShakeView;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.feature.Size;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.zy.R;
import com.yd.saas.zy.config.ZyAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

public class ZyNative extends BaseLoadNativeAd<NativeAdResponse> implements NativeAdListener, C2SBiddingECPM, ActionView, AdMaterial {
    private final static String TAG = CommConstant.getClassTag("ZY", ZyNative.class);
    /**
     * Set by setAdSource before loading; while it is null, neither render nor bindActionView adds
     * any shake or hotspot overlay.
     */
    private AdSource mAdSource;
    /**
     * The last Type passed to bindActionView. While it is still null, render may add its own
     * centered shake tip.
     */
    private Type mType;
    /**
     * Views the SDK treats as click targets, possibly extended with the shake tip view.
     */
    private List<View> clickViews;

    public ZyNative(@NonNull Context context,
                    @NonNull NativeLoadListener loadListener) {
        super(context, loadListener);
    }

    /**
     * Returns this so the call can be chained onto the constructor, as the handler does.
     */
    public ZyNative setAdSource(AdSource adSource) {
        mAdSource = adSource;
        return this;
    }

    @Override
    public int getC2SBiddingECPM() {
        return getNativeAdOpt().map(NativeAdResponse::getPrice).orElse(0);
    }

    @Override
    public void onAdLoaded(NativeAdResponse nativeAdRsp) {
        LogcatUtil.d(TAG, "onAdLoaded");
        handleAd(nativeAdRsp);
    }

    @Override
    public void onAdFailed(int code) {
        LogcatUtil.d(TAG, "onAdFailed");
        // 失败
        onLoadFailed(YdError.create(20412, code, "onAdFailed"));
    }

    @Override
    protected void init(@NonNull NativeAdResponse nativeAd) {

    }

    @Override
    protected void render(NativeAdResponse ad, NativePrepareInfo prepareInfo) {
        // The click view list is read from prepareInfo on every render, before any shake tip is
        // appended to it.
        clickViews = prepareInfo.getAllClickViews();
        // 检查摇一摇
        if(mAdSource != null && mAdSource.needShowShakeTips() && mType == null && DeviceUtil.deviceHasAccelerometerSensor){
            View shakeView = getShakeTipsView();
            // When getAllClickViews gives null, a new list is made to hold the tip.
            if(clickViews == null) clickViews = new ArrayList<>();
            clickViews.add(shakeView);
            ((ShakeView)shakeView.findViewById(R.id.yd_shake_view)).setCallback(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            getNativeAdView().addView(shakeView,params);
        }

        //设置关闭按钮的点击事件
        View closeView = prepareInfo.getCloseView();
        // Tapping the host's close view fires onAdCloseEvent directly, in addition to the SDK's
        // own onAdClose callback.
        if (closeView != null) {
            closeView.setOnClickListener(view -> onAdCloseEvent());
        }
        // The SDK gets the native ad view and the click views. Clicks, exposure, render failure
        // and close come back through this listener, and a render failure is reported as a load
        // failure with the same error code as onAdFailed.
        ad.bindUnifiedView(getNativeAdView(), clickViews, new NativeAdEventListener() {
            @Override
            public void onAdClick() {
                LogcatUtil.d(TAG, "onADClicked");
                onAdClickedEvent();
            }

            @Override
            public void onADExposed() {
                LogcatUtil.d(TAG, "onAdExpose");
                onAdImpressedEvent();
            }

            @Override
            public void onAdRenderFailed(int code) {
                LogcatUtil.d(TAG, "onAdRenderFailed");
                onLoadFailed(YdError.create(20412, code, "onAdRenderFailed"));
            }

            @Override
            public void onAdClose() {
                LogcatUtil.d(TAG, "onADClosed");
                onAdCloseEvent();
            }
        });
    }


    @Override
    public View bindActionView(Type type) {
        // The type is stored before any checks, even when no overlay is built, so a later render
        // skips its centered tip.
        this.mType = type;
        // Only hotspot sources get an overlay; any other source returns null.
        if (mAdSource != null && mAdSource.isHotSpot()) {
            View rootViews = null;
            // With hotspot_type 2 and an accelerometer, a shake view is chosen per Type. Spread
            // gets a 280x80 dp view at the bottom center, lifted 30 dp (10 dp times 3).
            // Interstitial, Template and Banner keep whatever layout their views carry.
            if(mAdSource.hotspot_type == 2 && DeviceUtil.deviceHasAccelerometerSensor){
                if(type == Type.Spread){
                    rootViews = getSpreadShakesView();
                    if(rootViews != null) {
                        int width = DeviceUtil.dip2px(280);
                        int height = DeviceUtil.dip2px(80);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                        params.setMargins(0,0,0, DeviceUtil.dip2px(10)*3);
                        rootViews.setLayoutParams(params);
                    }
                }else if(type == Type.Interstitial){
                    rootViews = getInterstitalShakesView();
                }else if(type == Type.Template || type == Type.Banner){
                    rootViews = getTemplateShakesView();
                }

                // The ShakeView callback is skipped when no Type branch matched or the layout has
                // no yd_shake_view.
                if(rootViews != null) {
                    ShakeView shakeViews = rootViews.findViewById(R.id.yd_shake_view);
                    if(shakeViews != null){
                        shakeViews.setCallback(true);
                    }
                }
            }else if(mAdSource.hotspot_type == 1 && type == Type.Spread){
                rootViews = getTipsView(mAdSource.scale_type);
            }else if(mAdSource.hotspot_type == 6 && type == Type.Spread && DeviceUtil.deviceHasAccelerometerSensor) {
                rootViews = getAreaShakesView();
                int height = DeviceUtil.dip2px(150);
                if(mAdSource.scale_type == 1){
                    height = DeviceUtil.dip2px(300);
                } else if(mAdSource.scale_type == 2){
                    height = DeviceUtil.dip2px(450);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                params.gravity = Gravity.BOTTOM;
                params.setMargins(0,0,0,0);
                if(rootViews != null) {
                    rootViews.setLayoutParams(params);
                    ShakeView shakeViews = rootViews.findViewById(R.id.yd_shake_view);
                    if(shakeViews != null){
                        shakeViews.setCallback(true);
                    }
                }
            }
            // Every other combination, such as hotspot_type 2 without an accelerometer, leaves
            // rootViews null.
            return rootViews;
        }
        return null;
    }

    @Override
    protected NativeMaterial createNativeMaterial(@NonNull NativeAdResponse nativeAd) {
        return new NativeMaterial() {
            @Override
            public Size getSize() {
                // The size is reported as 0 by 0 rather than read from the response.
                return new Size(0, 0);
            }

            @Override
            public int getAdType() {
                // Returns 3 when the response reports video, otherwise 1.
                return nativeAd.isVideo() ? 3 : 1;
            }

            @Override
            public boolean isNativeAppAd() {
                // Counted as an app ad exactly when the interaction type equals 2.
                return nativeAd.getInteractionType() == 2;
            }

            @Override
            public String getMainImageUrl() {
                return nativeAd.getImageUrl();
            }

            @Override
            public List<String> getImageUrlList() {
                return nativeAd.getImageUrls();
            }

            @Override
            public String getTitle() {
                return nativeAd.getTitle();
            }

            @Override
            public String getDescription() {
                return nativeAd.getDescription();
            }

            @Override
            public String getIconUrl() {
                return nativeAd.getIconUrl();
            }

            @Override
            public View getAdMediaView() {
                // The media view always comes from getVideoView, whether or not the ad is video.
                return nativeAd.getVideoView(getContext());
            }

            @Override
            public String getCallToAction() {
                return null;
            }

            @Override
            public Bitmap getAdLogo() {
                // Both logo accessors call getLogo with the current context.
                return nativeAd.getLogo(getContext());
            }

            @Override
            public Bitmap getAdLogoBitmap() {
                return nativeAd.getLogo(getContext());
            }

            @Override
            public String getAdLogoUrl() {
                return nativeAd.getLogoUrl();
            }

            @Override
            public NativeAdAppInfo getAdAppInfo() {
                // App info exists only when the response has ComplianceInfo, otherwise this
                // returns null. Its fields are read from that object on every call, and the three
                // click events are null.
                final ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
                if (complianceInfo != null) {
                    return new NativeAdAppInfo() {
                        @Override
                        public String getAppName() {
                            return complianceInfo.getAppName();
                        }

                        @Override
                        public String getPublisher() {
                            return complianceInfo.getDeveloperName();
                        }

                        @Override
                        public String getAppVersion() {
                            return complianceInfo.getAppVersion();
                        }

                        @Override
                        public String getAppPrivacyUrl() {
                            return complianceInfo.getPrivacyUrl();
                        }

                        @Override
                        public String getAppPermissionUrl() {
                            return complianceInfo.getPermissionsUrl();
                        }

                        @Override
                        public String getFunctionUrl() {
                            return complianceInfo.getFunctionDescUrl();
                        }

                        @Override
                        public ClickEvent getFunctionClick() {
                            return null;
                        }

                        @Override
                        public ClickEvent getPermissonClick() {
                            return null;
                        }

                        @Override
                        public ClickEvent getPrivacyClick() {
                            return null;
                        }
                    };
                }
                return null;
            }

            @Override
            public double getVideoDuration() {
                // Duration and video URL are not read from the response; they are fixed at 0 and
                // null.
                return 0;
            }

            @Override
            public String getVideoUrl() {
                return null;
            }
        };
    }

    @Override
    public boolean isNativeExpress() {
        // Reports this adapter as not express, the opposite of ZyExpress.
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The base class is destroyed first, then the SDK response if one is present.
        getNativeAdOpt().ifPresent(NativeAdResponse::destroy);
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Both material accessors pass getNativeAd unchanged to ZyAdManagerHolder, the same way
        // ZyExpress does.
        return ZyAdManagerHolder.parseAdMaterialData(getNativeAd(), "M");
    }

    @Override
    public String getMaterialJson() {
        return ZyAdManagerHolder.getAdDataJson(getNativeAd());
    }
}

/*
 * Shows a full-screen splash ad from the YdSpread SDK, then hands off to MainActivity. onCreate
 * waits until the ad container has a width; showSplashAd then either goes straight to the main
 * page when RewardAdManager reports no ad, or requests one. The SDK callbacks swap the default
 * layout, set the click and display flags, mark the splash as shown and report each event.
 * Navigation comes from ad close, ad failure, returning after a click, or a 4-second fallback
 * timer that markSplashShown disarms.
 */
package com.app.bfb.start_up.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdSpread;

import unnamed.AdEvents;
import unnamed.RewardAdManager;

public class SplashAdActivity extends BaseActivity {
    private Activity activity;
    private FrameLayout adContainer;
    private ConstraintLayout defaultLayout;
    /**
     * Set by onAdClick and read by onAdClose and onResume to decide whether returning from the ad
     * should open the main page.
     */
    private boolean adClicked;
    private boolean adDisplayed;
    /**
     * True only if the activity paused after the ad was displayed, as when a click opened another
     * screen; together with adClicked it stops onAdClose from navigating.
     */
    private boolean pausedAfterDisplay;
    /**
     * Set by markSplashShown once the ad loads, is clicked or fails, which stops the 4-second
     * fallback from navigating.
     */
    private boolean skipped = false;


    /**
     * The context must be an Activity, because it is cast to turn off the transition animation;
     * any other context throws ClassCastException.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SplashAdActivity.class));
        ((Activity)context).overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        activity = this;
        adContainer = findViewById(R.id.ll_container);
        defaultLayout = findViewById(R.id.start_default);

        // A width of 0 means the container has not been laid out yet, so the ad request waits for
        // the first layout pass; the listener removes itself so the request runs once.
        if(adContainer.getWidth() == 0) {
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            showSplashAd();
                            adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        } else {
            showSplashAd();
        }

        // Fallback: if no ad has loaded, been clicked or failed within 4000 ms, skipped is still
        // false and the page moves to main. With no ad available, showSplashAd has already
        // navigated, so no timer is posted.
        if(RewardAdManager.isAdAvailable(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!skipped) {
                        goMain();
                    }
                }
            }, 4000);
        }
    }

    //isShow为true时隐藏默认页面，否则显示
    private void setDefaultLayoutVisible(boolean isShow){
        if(isShow) {
            defaultLayout.setVisibility(View.GONE);
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
        }
    }

    private void markSplashShown(){
        this.skipped = true;
        RewardAdManager.markSplashShown(this);
    }

    //显示广告
    private void showSplashAd(){
        if(!RewardAdManager.isAdAvailable(this)) {
            goMain();
            return;
        }
        // The ad slot key comes from RewardAdManager.adPosition, and the built ad is kept in
        // splashAd so onDestroy can release it.
        splashAd = new YdSpread.Builder(this)
                .setKey(RewardAdManager.adPosition)
                .setSpreadLoadListener(new SpreadLoadListener() {
                    @Override
                    public void onADLoaded(SpreadAd spreadAd) {
                        // Once the ad is shown, markSplashShown disarms the fallback timer,
                        // leaving navigation to the close, click or failure callbacks.
                        spreadAd.show(adContainer);
                        markSplashShown();

                        //开屏展示成功
                        RewardAdManager.reportAdEvent("", "", AdEvents.AdEventType.SUCCESS, "");
                    }

                })
                .setSpreadListener(new AdViewSpreadListener() {

                    @Override
                    public void onAdDisplay() {
                        setDefaultLayoutVisible(true);
                        // adDisplayed matters only to onPause, which uses it to record leaving the
                        // page after display.
                        adDisplayed = true;
                    }

                    //关闭：显示默认页面，未点击或未离开页面时跳转到主页面
                    @Override
                    public void onAdClose() {
                        setDefaultLayoutVisible(false);
                        // Example: the ad is clicked and the activity pauses while the ad's target
                        // opens, so this skips navigation and onResume navigates on return; a
                        // click without a pause navigates here.
                        if(!(adClicked && pausedAfterDisplay)) {
                            goMain();
                        }

                        //开屏关闭
                        RewardAdManager.reportAdEvent("", "", AdEvents.AdEventType.ON_CLOSE, "");
                    }

                    @Override
                    public void onAdClick(String s) {
                        setDefaultLayoutVisible(false);
                        adClicked = true;
                        markSplashShown();

                        //开屏点击
                        RewardAdManager.reportAdEvent("", "", AdEvents.AdEventType.ON_CLICKED, "");
                    }

                    @Override
                    public void onAdFailed(YdError adError) {
                        setDefaultLayoutVisible(false);

                        //开屏失败
                        RewardAdManager.reportAdEvent("", "", AdEvents.AdEventType.FAILED, adError.getMsg());

                        // Marking the splash as shown before navigating keeps the fallback timer
                        // from starting MainActivity a second time.
                        markSplashShown();
                        goMain();
                    }
                })
                .build();
        splashAd.requestSpread();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses before the ad is displayed are ignored.
        if(adDisplayed) {
            pausedAfterDisplay = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on first start, when adClicked is still false; it is true only when
        // coming back after a clicked ad.
        if(adClicked) {
            goMain();
        }
    }

    @Override
    public void onDestroy() {
        // splashAd stays null when no ad was available or the layout pass never arrived.
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes these keys, so they cannot dismiss the splash.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //跳转到主页面
    private void goMain(){
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

    YdSpread splashAd;

}

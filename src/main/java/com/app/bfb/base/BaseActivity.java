/*
 * Base for the app's activities. It wraps the base context with Folivora, creates a
 * non-cancellable progress HUD, and runs a hot-start splash ad. On resume, the ad runs only if all
 * of these hold: an access token exists, the ad SDK has started, layoutMode is 1, and the user has
 * switched off neither ads nor screen ads. The app must also have come back from the background,
 * the activity must not be an excluded class, and the hot splash must be due. When it runs, a
 * full-screen overlay is laid over the content view and a YdSpread ad is requested into it. The
 * overlay is removed by a 4-second timeout, an ad failure, an ad close or onDestroy. adContainer
 * being non-null is the shared "ad showing" state that guards these paths.
 */
package com.app.bfb.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.cricin.folivora.Folivora;

import com.app.bfb.R;
import com.app.bfb.register_login.activity.LoginActivity;
import com.app.bfb.register_login.activity.RegisterActivityV2;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.start_up.activity.Advertisement;
import com.app.bfb.start_up.activity.SplashAdActivity;
import com.app.bfb.web_view.BusinessCollegeArticleDetailActivity;
import com.app.bfb.web_view.CZBWebViewActivity;
import com.app.bfb.web_view.CommandTransformActivity;
import com.app.bfb.web_view.CommonWebViewActivity;
import com.app.bfb.web_view.PlanActivity;
import com.app.bfb.web_view.PrivacyWebViewActivity;
import com.app.bfb.web_view.RealNameAuthWebActivity;
import com.app.bfb.web_view.RealNameAuthWebV2Activity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.app.bfb.web_view.X5NoRewardActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdSpread;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdClosedEvent;
import unnamed.AdEvents;
import unnamed.AppSettings;
import unnamed.ClipboardSeekManager;
import unnamed.RewardAdManager;

public class BaseActivity extends FragmentActivity {

  /**
   * Public so subclasses can show and dismiss it; it is dismissed in onDestroy.
   */
  public KProgressHUD progressHud;
  /**
   * Non-null from createAdContainer until removeAdContainer. It blocks a second showSplashAd and
   * is also what isAdShowing reports.
   */
  private FrameLayout adContainer;
  /**
   * handler and timeoutTask are set together by startTimeout and cleared together by
   * cancelTimeout.
   */
  private Handler handler;
  private Runnable timeoutTask;
  private boolean adDisplayed = false;
  /**
   * Current SDK request object; it is destroyed and nulled before a new request and whenever the
   * overlay is removed.
   */
  private YdSpread spreadAd;

  protected void startTarget(Class<?> targetClass) {
    Intent intent = new Intent(this, targetClass);
    startActivity(intent);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(Folivora.wrap(newBase));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    progressHud = KProgressHUD.create(this).setCancellable(false);
  }

  // 自动检测和显示开屏广告
  @Override
  public void onResume() {
    super.onResume();
    // wasInBackground is cleared only when an ad actually starts. If this activity is excluded,
    // the ad is not due, or screen ads are off, the flag stays set and the next activity's
    // onResume checks again.
    if (AppSettings.hasAccessToken()
      && MainApplication.adSdkStarted
      && MainApplication.layoutMode == 1
      && AppSettings.getUserCloseAd().equals("0")) {
      if (AppSettings.getUserCloseScreenAd().equals("1")) {
        return;
      }
      if (MainApplication.wasInBackground && shouldShowAd()) {
        MainApplication.wasInBackground = false;
        showSplashAd();
      }
    }
  }

  @Override
  public void onDestroy() {
    // Detaches any overlay, destroys the ad and posts AdClosedEvent if an overlay was showing,
    // before the framework teardown.
    removeAdContainer();
    if (spreadAd != null) {
      spreadAd.destroy();
    }
    super.onDestroy();

    if (progressHud != null) {
      progressHud.dismiss();
    }
  }

  // 统一设置标题栏, 只能设置一个标题
  public void setupTitleBar(
      boolean returnButtonActive, String titleText, boolean hasDate, boolean hasSeek) {
    // Each flag only shows a view and never hides one. The layout must contain back_btn, date and
    // seek_img for the flags passed as true.
    if (returnButtonActive) {
      ImageView iv = findViewById(R.id.back_btn);
      iv.setVisibility(View.VISIBLE);
      iv.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
          });
    }

    if (hasDate) {
      ImageView dt = findViewById(R.id.date);
      dt.setVisibility(View.VISIBLE);
    }

    // A null title leaves the existing text; an empty string clears it.
    if (titleText != null) {
      TextView title = findViewById(R.id.title_text);
      title.setText(titleText);
    }

    if (hasSeek) {
      ((ImageView) findViewById(R.id.seek_img)).setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Also true while the ad is still loading, because the overlay exists from request time onward.
   */
  public boolean isAdShowing() {
      return adContainer != null;
  }
  
  /**
   * 返回当前页面是否应该展示广告
   */
  private boolean shouldShowAd() {
      // isInstance also excludes subclasses of the listed activities.
      for (Class<?> clazz : EXCLUDED_ACTIVITIES) {
          if (clazz.isInstance(this)) {
              return false;
          }
      }
      // Checked last, so excluded activities never query the due time.
      return RewardAdManager.isHotSplashDue(this);
  }

  private void showSplashAd() {
    // 防止重复展示
    if (adContainer != null) {
      return;
    }
    // The clipboard seek worker is reset before the overlay appears.
    ClipboardSeekManager worker = MainApplication.instance.getWorker();
    if (worker != null) {
      worker.resetAll();
    }
    // 先销毁旧广告对象
    if (spreadAd != null) {
      spreadAd.destroy();
      spreadAd = null;
    }

    // 直接创建新的容器
    adContainer = createAdContainer();
    // 设置4秒超时
    startTimeout();
    // 加载广告
    loadAd(adContainer);
  }

  // 每个Activity维护自己的广告容器
  private FrameLayout createAdContainer() {
    FrameLayout container = new FrameLayout(BaseActivity.this);
    container.setLayoutParams(
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Opaque black, and clickable and focusable, so touches are consumed by the overlay instead of
    // the content underneath.
    container.setBackgroundColor(0xFF000000);
    container.setClickable(true);
    container.setFocusable(true);

    ViewGroup contentView = findViewById(android.R.id.content);
    // If the content view is missing, the container is still tracked as showing but is never
    // attached.
    if (contentView != null) {
      contentView.addView(container);
    }
    return container;
  }

  // 移除广告容器
  private void removeAdContainer() {
    // Captured before clearing, so AdClosedEvent is posted only when an overlay existed. A second
    // call in a row posts nothing.
    boolean adWasShowing = adContainer != null;
    cancelTimeout();
    if (adContainer != null) {
      ViewGroup contentView = findViewById(android.R.id.content);
      if (contentView != null) {
        contentView.removeView(adContainer);
      }
      adContainer = null;
    }
    if (spreadAd != null) {
      spreadAd.destroy();
      spreadAd = null;
    }
    // 广告关闭后发送通知
    if (adWasShowing) {
      EventBus.getDefault().post(new AdClosedEvent());
    }
  }

  // 启动4秒超时
  private void startTimeout() {
    // Cancelling first keeps at most one pending timeout. The no-argument Handler posts to the
    // calling thread's looper.
    cancelTimeout();
    handler = new Handler();
    timeoutTask = new Runnable() {
      @Override
      public void run() {
        // 移除广告容器
        removeAdContainer();
      }
    };
    // After 4000 ms, an overlay whose ad has not loaded is removed.
    handler.postDelayed(timeoutTask, 4000);
  }

  // 取消4秒超时
  private void cancelTimeout() {
    // When the timer itself fires, removeAdContainer calls this again. Removing the already-run
    // callback is harmless, and both fields are nulled.
    if (handler != null && timeoutTask != null) {
      handler.removeCallbacks(timeoutTask);
      handler = null;
      timeoutTask = null;
    }
  }

  /**
   * 加载广告
   * @param container 广告容器布局
   */
  public void loadAd(ViewGroup container) {
    if (container == null) {
      return;
    }
    // When no ad is available, the overlay is removed immediately and no request is made.
    if (!RewardAdManager.isAdAvailable(this)) {
      removeAdContainer();
      return;
    }
    spreadAd =
        new YdSpread.Builder(this)
            .setKey(RewardAdManager.adSlotId)
            .setSpreadLoadListener(
                new SpreadLoadListener() {
                  @Override
                  public void onADLoaded(SpreadLoadListener.SpreadAd spreadAd) {
                    // If the timeout already removed the overlay, the late ad is dropped.
                    // Otherwise it is shown in the container and the timeout is cancelled, so the
                    // overlay stays until close or failure. The parameter shadows the spreadAd
                    // field.
                    if (adContainer == null) {
                      return;
                    }
                    spreadAd.show(container);
                    cancelTimeout();
                    onAdFinished();

                    // 上报广告加载成功
                    RewardAdManager.reportAdEvent(
                        "", "", AdEvents.AdEventType.SUCCESS, "");
                  }
                })
            .setSpreadListener(
                new AdViewSpreadListener() {
                  @Override
                  public void onAdFailed(YdError ydError) {
                    // On failure, the SDK message is reported, the splash is marked shown, and the
                    // overlay is torn down.
                    RewardAdManager.reportAdEvent(
                        "", "", AdEvents.AdEventType.FAILED, ydError.getMsg());
                    // 广告展示失败
                    onAdFinished();
                    removeAdContainer();
                  }

                  @Override
                  public void onAdClose() {
                    // On close, the overlay and ad are removed, and AdClosedEvent is posted before
                    // the close is reported.
                    onAdFinished();
                    // 关闭广告容器
                    removeAdContainer();
                    RewardAdManager.reportAdEvent(
                        "", "", AdEvents.AdEventType.ON_CLOSE, "");
                  }

                  @Override
                  public void onAdClick(String s) {
                    // A click marks the splash shown and reports the event but keeps the overlay.
                    onAdFinished();
                    RewardAdManager.reportAdEvent(
                        "", "", AdEvents.AdEventType.ON_CLICKED, "");
                  }

                  @Override
                  public void onAdDisplay() {}
                }).build();
    spreadAd.requestSpread();
  }

  // 广告展示结束
  private void onAdFinished() {
    // Called on load, failure, close and click, so it can run several times for one ad. Each call
    // resets the hot-splash timer that shouldShowAd checks.
    adDisplayed = true;
    RewardAdManager.markSplashShown(this);
    // 标记热启动已展示，重置计时
    RewardAdManager.markHotSplashShown(this);
  }

  // 不参与热启广告的页面列表
  private static final Class<?>[] EXCLUDED_ACTIVITIES = {
          SplashAdActivity.class,             // 开屏
          Advertisement.class,
          LoginActivity.class,                // 登录
          RegisterActivityV2.class,           // 注册
          StartLoginPage.class,               // 启动登录页
          WebViewActivity.class,
          CommandTransformActivity.class,     // 口令转换
          CommonWebViewActivity.class,        // 通用webview
          PrivacyWebViewActivity.class,       // 隐私政策
          TbAuthActivity.class,              // 淘宝授权
          RealNameAuthWebActivity.class,      // 实名认证
          RealNameAuthWebV2Activity.class,    // 实名认证v2
          X5NoRewardActivity.class,           // X5无奖励
          CZBWebViewActivity.class,
          PlanActivity.class,
          BusinessCollegeArticleDetailActivity.class, // 商学院
  };

}

/*
 * Hosts a web page in an activity started for result, loads the URL from the "url" extra, and
 * reports the outcome to the caller through setResult. The page ends the flow by calling
 * handleAuthIntent's sibling bridge method handleAuthAlimamaResult on the JavaScript object
 * AndroidWebView. That call is moved to the UI thread, and finishAuth turns it into RESULT_OK with
 * data or RESULT_CANCELED with the URL string. Backing out with no page history also returns
 * RESULT_CANCELED, carrying the auth_fail text. The same WebView and clients are also handed to
 * AlibcTrade.openByUrl with native open settings.
 */
package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import unnamed.LogGate;

/**
 * 淘宝用户授权页面
 */
public class TbAuthActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private ViewGroup webContainer;
    /**
     * Set from the intent extra in onCreate and overwritten by onPageFinished with each finished
     * page's URL; initWebView reads it for loadUrl and openByUrl, so onCreate must assign it
     * before initWebView runs.
     */
    private String url;

    /**
     * progressBar
     */
    private ProgressBar progressBar;

    private TextView titleText;
    private ImageButton imgBack;
    private ImageButton imgClose;
    private ImageButton imgRefresh;
    /**
     * 启动淘宝授权
     * @param activity
     * @param url
     * @param requestCode
     */
    public static void startFromActivity(Activity activity, String url, int requestCode) {
        // The caller receives the outcome in onActivityResult under requestCode, with the message
        // in the "DATA" extra.
        Intent intent = new Intent(activity, TbAuthActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startFromActivity, but the result goes to the fragment's onActivityResult;
     * getActivity() must be non-null, so the fragment has to be attached.
     */
    public static void startFromFragment(Fragment fragment, String url, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TbAuthActivity.class);
        intent.putExtra("url", url);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent format and hardware acceleration are set before setContentView so they apply
        // to the window that hosts the WebView.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try{
            // Build.VERSION.SDK is the API level as a string; any exception from parsing or
            // setting the flag is ignored and leaves the window without the flag.
            int sdkInt = Integer.parseInt(Build.VERSION.SDK);
            if(sdkInt >= 11){
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }catch(Exception e){}

        setContentView(R.layout.web_view_activity);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        // initTitleBar must run before initWebView, because the chrome client's progress callback
        // writes to titleText.
        initTitleBar();
        initWebView();
    }

    /**
     * 网页可后退时后退，否则返回授权失败
     */
    @Override
    public void onBackPressed() {
        // The title-bar back button routes here as well, so it behaves the same as the system back
        // key.
        if (webView != null && webView.canGoBack()){
            webView.goBack();
        }else{
            Intent intent = new Intent();
            intent.putExtra("DATA",getString(R.string.auth_fail));
            setResult(Activity.RESULT_CANCELED,intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is detached from the same container it was added to in initWebView before
            // destroy() releases it.
            webContainer.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 初始化标题栏控件
     */
    private void initTitleBar(){
        // A missing view or other failure is caught; it is reported to Bugly only when LogGate
        // allows, and listeners set before the failure stay registered.
        try {
            imgBack = findViewById(R.id.img_back);
            imgClose = findViewById(R.id.img_close);
            imgRefresh = findViewById(R.id.img_refresh);
            titleText = findViewById(R.id.title_text);
            imgBack.setOnClickListener(this);
            imgClose.setOnClickListener(this);
            imgRefresh.setOnClickListener(this);
        }catch (Exception e){
            if (LogGate.isEnabled()) {
                BuglyLog.e("---用户web授权---",e.getMessage());
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_close:
                // Finishing without setResult gives the caller RESULT_CANCELED with no data,
                // unlike the back path, which supplies the auth_fail text.
                finish();
                 break;
            case R.id.img_refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示
     */
    private void initWebView(){
        webContainer = findViewById(R.id.webView1);
        // Created in code and added filling the R.id.webView1 container; onDestroy removes it from
        // that container.
        webView = new WebView(this);
        webContainer.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        // Must run before the clients are attached, since onProgressChanged uses progressBar.
        initProgressBar();
        WebViewClient webClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不加载页面
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                TbAuthActivity.this.url = url;
            }
        };
        WebChromeClient chrome = new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Each update refreshes the title from the page; at 100 the bar is hidden, below
                // 100 it shows the value against the max of 100 set in initProgressBar.
                if (webView.getTitle() != null) {
                    titleText.setText(webView.getTitle());
                }

                if (progress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // 设置进度值
                    progressBar.setProgress(progress);
                }
            }

            // State kept by this client only; onHideCustomView clears callback after invoking it
            // so it fires once per custom view.
            IX5WebChromeClient.CustomViewCallback callback;
            View customView;
            View containerView;

            @Override
            public void onHideCustomView() {
                // 隐藏全屏时调用的方法
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (customView != null) {
                    // Puts containerView back into the parent in place of customView.
                    ViewGroup viewGroup = (ViewGroup) customView.getParent();
                    viewGroup.removeView(customView);
                    viewGroup.addView(containerView);
                }
            }
        };
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chrome);
        // Pages reach AuthJsInterface as the global AndroidWebView; only its @JavascriptInterface
        // methods are callable from script.
        webView.addJavascriptInterface(new AuthJsInterface(), "AndroidWebView");
        webView.loadUrl(url);

        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // 设置页面打开方式
        alibcShowParams.setOpenType(OpenType.Native);
        // 设置客户端类型
        alibcShowParams.setClientType("taobao");
        // 回到原应用的回调url
        alibcShowParams.setBackUrl("alisdk://");
        // 设置原生页面打开失败后的处理策略
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);

        // openByUrl gets the same WebView and both clients, with an empty callback; the flow's
        // outcome arrives only through the JavaScript bridge.
        AlibcTrade.openByUrl(this, "", url, webView, webClient
                , chrome, null, null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar1);
        progressBar
                .setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    /**
     * 授权结束
     * @param jsURL
     */
    public void finishAuth(int code,String data,String jsURL){
        // Example: code 200 with data "x" returns RESULT_OK and DATA "x"; code 500 returns
        // RESULT_CANCELED and DATA set to jsURL. If an exception stops this before finish, it is
        // only logged when LogGate allows and the activity stays open.
        try{
            Intent intent = new Intent();
            if (code == 200){
                intent.putExtra("DATA",data);
                setResult(Activity.RESULT_OK,intent);
            } else{
                intent.putExtra("DATA",jsURL);
                setResult(Activity.RESULT_CANCELED,intent);
            }
            finish();
        }catch (Exception e){
            if (LogGate.isEnabled()) {
                BuglyLog.e("---用户web授权---",e.getMessage());
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Bridge calls arrive on a background thread, so each is posted with runOnUiThread before it
     * touches the activity.
     */
    class AuthJsInterface{

        @JavascriptInterface
        public void handleAuthAlimamaResult(final int code,final String data,final String jsURL){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishAuth(code,data, jsURL);
                }
            });
        }

    }
}

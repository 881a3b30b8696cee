/*
 * Opens web pages in an activity that wraps WebViewFragment under a title bar with back, refresh
 * and close buttons, while openUrl sends URLs on one domain to CZBWebViewActivity instead. The
 * buttons and the back key act on the fragment's webView, going back through history first and
 * finishing when none is left. A query flag in the start URL can hide the title bar. Activity
 * results are forwarded to UMShareAPI. handleAuthIntent parses a custom-scheme callback URI and
 * passes its code and state to requestAuth, which submits them through ApiClient and finishes with
 * RESULT_OK and an AuthSuccessEvent when the server answers 200.
 */
package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiClient;
import unnamed.AuthSuccessEvent;
import unnamed.ResultCallback;
import unnamed.ToastUtil;

public class WebViewActivity extends BaseActivity {

    /**
     * A value that parses as true, ignoring case, hides the title bar in onCreate.
     */
    private String navHiddenQueryKey = "appNavHidden";
    /**
     * Its webView field is read by the navigation handlers and may be null before the fragment
     * creates it.
     */
    public WebViewFragment webViewFragment;
    @BindView(R.id.img_back)
    ImageButton imgBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.img_refresh)
    ImageButton imgRefresh;
    @BindView(R.id.img_close)
    ImageButton imgClose;
    @BindView(R.id.back_ll_Id)
    LinearLayout linearLayout;

    /**
     * 跳转到WebView的页面
     * @param context 上下文
     * @param url url 连接
     */
    public static void openUrl(final Context context,String url) {

        // url must be non-null, since isEmpty is called on it; any URL containing that domain
        // string goes to CZBWebViewActivity.
        if(!url.isEmpty() && url.contains("czb365.com")){
            CZBWebViewActivity.start(context, url);
        }else{
            // 跳转至WebView类
            Intent intent = new Intent(context,WebViewActivity.class);
            intent.putExtra("url",url);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到WebView的页面(带有id参数)
     * @param context 上下文
     * @param url 访问连接
     * @param id  id参数
     */
    public static void openUrlWithId(Context context,String url,String id) {
        // 跳转至WebView类
        Intent intent = new Intent(context,WebViewActivity.class);
        // Unlike openUrl, this skips the domain check and always opens this activity.
        intent.putExtra("url",url);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * 跳转到WebView的页面
     * @param context 上下文
     * @param url url 连接
     * @param newTask 跳转新页面
     */
    public static void openUrlInNewTask(Context context,Boolean newTask,String url) {
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("url",url);
        // 跳转新页面
        if (newTask) {
            // Needed when context is not an activity; setFlags replaces any flags already on the
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 恢复时关闭加载框
     */
    @Override
    public void onResume() {
        super.onResume();
        // Dismissing on each resume clears a loading dialog left open, such as the one requestAuth
        // shows.
        progressHud.dismiss();
    }

    /**
     * 主视图
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try{
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }catch(Exception e){}
        setContentView(R.layout.web_activity);
        ButterKnife.bind(this);
        // 低版本适配
        if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
            // On the 0–255 scale, 120 makes the back icon about half transparent.
            imgBack.setAlpha(120);
        }
        // 添加网页Fragment
        webViewFragment = new WebViewFragment();
        // commit() is asynchronous, so webViewFragment.webView can still be null right after this;
        // the handlers below check for that.
        getSupportFragmentManager().beginTransaction().add(R.id.fl,webViewFragment).commit();
        try {
            String url = getIntent().getStringExtra("url");
            // Example: a url with ?appNavHidden=true hides back_ll_Id, while "false", an empty
            // value or any exception leaves it visible; the contains check only pre-filters before
            // parsing.
            if (!TextUtils.isEmpty(url) && url.contains(navHiddenQueryKey)) {
                Uri uri = Uri.parse(url);
                String navHidden = uri.getQueryParameter(navHiddenQueryKey);
                if (!TextUtils.isEmpty(navHidden) && Boolean.parseBoolean(navHidden)) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so UMShareAPI can complete share or login flows that return their result to
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 导航监听
     * @param view
     */
    @OnClick({R.id.img_back, R.id.img_refresh, R.id.img_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.img_back:
                if (webViewFragment.webView != null && webViewFragment.webView.canGoBack()){
                    webViewFragment.webView.goBack();
                }else{
                    finish();
                }
                break;
            // 关闭
            case R.id.img_close:
                finish();
                break;
            // 重新加载
            case R.id.img_refresh:
                if (webViewFragment.webView != null) {
                    webViewFragment.webView.reload();
                }
                break;
        }
    }

    /**
     * 按钮监听
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听返回键
            // With history, back is consumed: goes back one page, then finishes at once if the
            // title read right after goBack equals the given string; with no history the default
            // handling applies.
            if (webViewFragment.webView != null && webViewFragment.webView.canGoBack()) {
                webViewFragment.webView.goBack();
                // 如果宝贝详情返回到了搜索淘宝,直接返回app
                if (webViewFragment.webView!= null && "淘宝网触屏版".equals(webViewFragment.webView.getTitle())){
                    finish();
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void handleAuthIntent(Intent intent) {
        // Returns silently unless the intent has a data URI with scheme aikbao, host jdtransauth
        // and a non-null query.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        final String scheme = uri.getScheme();
        if (!"aikbao".equals(scheme)) {
            return;
        }
        final String host = uri.getHost();
        if (!"jdtransauth".equals(host)) {
            return;
        }
        final String query = uri.getQuery();
        if (query == null) {
            return;
        }
        try {
            // The whole query is decoded before splitting, so an encoded & or = inside a value
            // becomes a separator. Example: code=abc&state=SUCCESS schedules requestAuth("abc",
            // "SUCCESS"); any other state shows code as a toast.
            final String decoded = URLDecoder.decode(query, "UTF-8");
            final Map<String, String> args = parseQuery(decoded);
            final String code = args.get("code");
            final String state = args.get("state");
            if ("SUCCESS".equals(state)) {
                // 延时100毫秒后提交授权
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAuth(code, state);
                    }
                }, 100);
            } else {
                ToastUtil.show(code);
            }
        } catch (UnsupportedEncodingException e) {
        }
    }

    private Map<String, String> parseQuery(String query) {
        Map<String, String> args = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return args;
        }
        final String[] pairs = query.split("&");
        for (String pair : pairs) {
            final int idx = pair.indexOf("=");
            // Drops pairs with no '=', an empty key (idx 0) or an empty value ('=' last), splits
            // at the first '=', and a later duplicate key overwrites. Example: "a=1&b=&=c&a=2"
            // yields only a=2.
            if (idx > 0 && (idx < pair.length() - 1)) {
                args.put(pair.substring(0, idx), pair.substring(idx + 1));
            }
        }
        return args;
    }



    private void requestAuth(String code, String state) {
        progressHud.show();
        // TreeMap keeps the parameters sorted by key, so code comes before state wherever the map
        // is iterated.
        Map<String, String> params = new TreeMap<>();
        params.put("code", code);
        params.put("state", state);
        ApiClient.getInstance().submitJdAuth(params, new ResultCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo data) {
                progressHud.dismiss();
                // Only code 200 finishes the activity; any other code leaves it open and shows the
                // server message. The event is posted before finish so subscribers learn of the
                // authorisation.
                if (data.code == 200) {
                    EventBus.getDefault().post(new AuthSuccessEvent());
                    setResult(RESULT_OK);
                    finish();
                    ToastUtil.show("授权成功");
                } else {
                    ToastUtil.show(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On a failed request the dialog is closed and the message shown, and the activity
                // stays open so the user can retry.
                progressHud.dismiss();
                ToastUtil.show(msg);
            }
        });
    }
}

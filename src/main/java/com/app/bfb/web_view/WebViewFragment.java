/*
 * Creates its WebView in code, with JavaScript and DOM storage on, and gives it to the fragment as
 * its root view. Each page title the page reports is copied into the host's title text when the
 * host is a WebViewActivity. A bridge object lets page scripts end the host activity with a
 * result. The WebView exists only between onCreateView and onDestroyView.
 */
package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Shows the host activity's "url" in a WebView. The captcha page answers through the JavaScript
 * object "AndroidWebView".
 */
public class WebViewFragment extends Fragment {
    /**
     * Public and nulled in onDestroyView, so it is usable only while the view exists.
     */
    public WebView webView;
    public KProgressHUD loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        loadingDialog = KProgressHUD.create(context).setCancellable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title is copied only when the host is a WebViewActivity whose title view is
                // bound; other hosts ignore it.
                if (getActivity() instanceof WebViewActivity && ((WebViewActivity) getActivity()).titleText != null) {
                    ((WebViewActivity) getActivity()).titleText.setText(title);
                }
            }
        });
        // Page scripts see the bridge as window.AndroidWebView; only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(new CaptchaJsInterface(), "AndroidWebView");
        // Read from the activity's intent, not from fragment arguments; a missing or empty URL
        // leaves the page blank.
        String url = requireActivity().getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Destroying releases the WebView's native resources; nulling the field prevents reuse of
        // the destroyed view.
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    public class CaptchaJsInterface {

        /**
         * The captcha page passes its answer, JSON {imageId, token}; the screen closes with result
         * 100 and the answer in "DATA".
         */
        @JavascriptInterface
        public void handleCaptchaResult(final String data) {
            // Bridge calls arrive on a WebView background thread, so the finish is posted to the
            // UI thread; a detached fragment drops the result.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                activity.setResult(100, new Intent().putExtra("DATA", data));
                activity.finish();
            });
        }
    }
}

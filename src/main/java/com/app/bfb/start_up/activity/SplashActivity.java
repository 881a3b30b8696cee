/*
 * On launch, decides whether privacy consent is still needed. When the stored consent code already
 * reaches PRIVACY_VERSION, it moves straight on to SplashAdActivity. Otherwise a non-cancelable
 * PrivacyContentDialog waits for confirm, which stores the code and goes on, or cancel, which
 * closes the screen. Links in the dialog fetch the agreement URLs from the server configuration
 * and open them in a web view.
 */
package com.app.bfb.start_up.activity;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.start_up.widget.dialog.PrivacyContentDialog;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;

import java.util.TreeMap;

import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.ResultCallback;
import unnamed.ToastUtil;

/**
 * The launcher: privacy consent on first run, then the splash ad.
 */
public class SplashActivity extends BaseActivity {
    /**
     * The stored code is compared with >=, so raising this value makes every earlier consent show
     * the dialog again.
     */
    private static final int PRIVACY_VERSION = 152;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettings.getHasShownPrivacyDialogVersionCode() >= PRIVACY_VERSION) {
            goOn();
            // Returns so that no dialog is built for a user who already consented.
            return;
        }
        PrivacyContentDialog dialog = new PrivacyContentDialog(this, getString(R.string.privacy_content),
                new PrivacyContentDialog.LinkClickListener() {
                    @Override
                    public void onLinkClick(int type) {
                        openAgreement(type);
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Stored before moving on, so later launches skip the dialog.
                        AppSettings.setHasShownPrivacyDialogVersionCode(PRIVACY_VERSION);
                        dialog.dismiss();
                        goOn();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        // Declining closes the launcher without reaching the splash ad.
                        finish();
                    }
                });
        // Back presses and outside taps cannot dismiss it; only confirm or cancel settle it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void goOn() {
        SplashAdActivity.launch(this);
        // Finishing takes the launcher off the back stack, so back from later screens does not
        // return here.
        finish();
    }

    /** type 0: the user agreement, otherwise the privacy policy (URLs from the configuration). */
    private void openAgreement(int type) {
        // The progress indicator is dismissed on both success and failure.
        progressHud.show();
        TreeMap<String, String> params = new TreeMap<>();
        // One request names both keys; type then chooses which returned URL opens.
        params.put("name", "url_user_agreement,url_privacy_policy");
        ApiClient.getInstance().getConfiguration(params, new ResultCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    WebViewActivity.openUrl(SplashActivity.this,
                            type == 0 ? result.results.url_user_agreement : result.results.url_privacy_policy);
                } else {
                    ToastUtil.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastUtil.show(message);
            }
        });
    }
}

/*
 * Offers WeChat sign-in as the main path, with password, phone and QQ sign-in reached through a
 * chooser dialog and registration as a separate screen. A WeChat or QQ authorization through the
 * Umeng SDK yields a field map with a unionid, which loginWithUnionId sends to the server; the
 * reply either completes login here or routes to phone binding via handleLoginResult. The
 * agreement checkbox gates the WeChat button, and the agreement and privacy links fetch their URLs
 * lazily into configurationInfo, with protocolType remembering which link asked. Screens started
 * for result close this activity when they return RESULT_OK, and a logout event closes it too.
 */
package com.app.bfb.register_login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.register_login.widget.dialog.OtherLoginDialog;
import com.app.bfb.user_setting.activity.BindPhoneActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLogger;
import unnamed.ApiClient;
import unnamed.LoginGuard;
import unnamed.LoginHelper;
import unnamed.LogoutEvent;
import unnamed.CustomServiceHelper;
import unnamed.ResultCallback;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;

public class WxLoginActivity extends BaseActivity {

    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.bt_login)
    TextView tvLogin;

    /**
     * Cached agreement and privacy URLs; null until loadProtocolUrls succeeds, and every link
     * click checks it before deciding whether to fetch.
     */
    private ConfigurationInfo configurationInfo;
    /**
     * Which document to open once the URLs arrive: 0 opens the user agreement, any other value the
     * privacy policy.
     */
    private int protocolType;
    /**
     * Raw field map from the last completed Umeng authorization; read for its unionid and handed
     * to the phone-binding screen.
     */
    private Map<String, String> authInfo;
    /**
     * Either "wechat" or "qq", set in the same onComplete that sets authInfo.
     */
    private String loginType;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Umeng API held for this activity and unregisters from EventBus, balancing
        // the registration made in onCreate.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Umeng keeps its own state across activity recreation, so it is given the same bundle.
        UMShareAPI.get(this).onSaveInstanceState(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wx_login);
        // Binding must come before initProtocolText, which reads tvProtocol and cbAgreement.
        ButterKnife.bind(this);
        initProtocolText();
        EventBus.getDefault().register(this);
    }

    private void initProtocolText() {
        StatusBarHelper.expandTouchArea(cbAgreement, SizeUtils.dp2px(44), SizeUtils.dp2px(44), SizeUtils.dp2px(44), SizeUtils.dp2px(110));
        // Span ranges come from searching the layout text for each bracketed title; the added 9
        // and 6 are the character counts of those titles, brackets included. The text must contain
        // both titles, otherwise indexOf returns -1 and the range is invalid.
        String text = tvProtocol.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the cached agreement URL if there is one; otherwise records protocolType 0
                // and fetches the URLs, and the fetch then opens the agreement.
                if (configurationInfo != null) {
                    WebViewActivity.openUrl(WxLoginActivity.this, configurationInfo.url_user_agreement);
                } else {
                    protocolType = 0;
                    loadProtocolUrls();
                }
            }

            // Uses the paint's link colour with no underline; a ForegroundColorSpan is also
            // applied over the same range below.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, text.indexOf("《星帆云用户协议》"), text.indexOf("《星帆云用户协议》") + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configurationInfo != null) {
                    WebViewActivity.openUrl(WxLoginActivity.this, configurationInfo.url_privacy_policy);
                } else {
                    protocolType = 1;
                    loadProtocolUrls();
                }
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")),
                text.indexOf("《星帆云用户协议》"),
                text.indexOf("《星帆云用户协议》") + 9,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")),
                text.indexOf("《隐私政策》"),
                text.indexOf("《隐私政策》") + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(builder);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Requests both URLs in one call by passing their names comma-separated. On code 200 it caches
     * them and opens the one protocolType names; otherwise it shows the server message. The
     * progress HUD is dismissed on both success and failure.
     */
    private void loadProtocolUrls() {
        progressHud.show();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("name", "url_user_agreement,url_privacy_policy");
        ApiClient.getInstance().getConfiguration(params, new ResultCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> basicResult) {
                progressHud.dismiss();
                if (basicResult.meta.code == 200) {
                    configurationInfo = basicResult.results;
                    if (protocolType == 0) {
                        WebViewActivity.openUrl(WxLoginActivity.this, basicResult.results.url_user_agreement);
                    } else {
                        WebViewActivity.openUrl(WxLoginActivity.this, basicResult.results.url_privacy_policy);
                    }
                } else {
                    ToastUtil.show(basicResult.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so Umeng receives the result of the external WeChat or QQ authorization
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // The list includes the codes this activity uses for phone login (0), registration (2),
        // password login (3) and the two phone-binding starts (5, 6). A RESULT_OK from any of them
        // ends this screen.
        if (requestCode == 0 || requestCode == 5 || requestCode == 6 || requestCode == 3 || requestCode == 8 || requestCode == 2) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }


    @OnClick({R.id.bt_login, R.id.iv_back, R.id.ll_container, R.id.iv_custom_ser, R.id.otherLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                // The WeChat button does nothing until the agreement box is ticked; the dialog
                // lets the user read either document or agree.
                if (!cbAgreement.isChecked()) {
                    CheckAgreePrivacyDialog dialog = new CheckAgreePrivacyDialog(this, new CheckAgreePrivacyDialog.Callback() {
                        @Override
                        public void onSelect(int position) {
                            if (configurationInfo != null) {
                                if (position == 0) {
                                    WebViewActivity.openUrl(WxLoginActivity.this, configurationInfo.url_user_agreement);
                                } else {
                                    WebViewActivity.openUrl(WxLoginActivity.this, configurationInfo.url_privacy_policy);
                                }
                            } else {
                                // The dialog's position doubles as protocolType, so position 0
                                // means the user agreement.
                                protocolType = position;
                                loadProtocolUrls();
                            }
                        }

                        @Override
                        public void onAgree(Dialog dialog) {
                            dialog.dismiss();
                            cbAgreement.setChecked(true);
                            // Re-enters onClick with the box now ticked, so this second pass goes
                            // straight to WeChat login.
                            onClick(tvLogin);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    loginThirdParty(1);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_container:
                RegisterActivityV2.startForResult(this, 2);
                break;
            case R.id.iv_custom_ser:
                CustomServiceHelper.openCustomService(this, progressHud);
                break;
            case R.id.otherLogin:
                OtherLoginDialog.Callback callback = new OtherLoginDialog.Callback() {
                    @Override
                    public void onLogin(Dialog dialog, String loginType) {
                        handleOtherLogin(dialog, loginType);
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                };
                final OtherLoginDialog dialog = new OtherLoginDialog(this, false, true, callback);
                dialog.show();
                break;
        }
    }

    /**
     * Dismisses the chooser first, then branches on its string: "pwd" starts password login
     * (request 3), "mobile" starts phone login (request 0) and "qq" runs QQ authorization. Any
     * other value only closes the dialog.
     */
    private void handleOtherLogin(Dialog dialog, String loginType) {
        dialog.dismiss();
        if (loginType.equals("pwd")) {//密码登录
            LoginPwdActivity.startForResult(this, 3);
        } else if (loginType.equals("mobile")) {//手机号登录
            // LoginGuard is consulted first, and LoginActivity opens only when its callback
            // reports false.
            LoginGuard.checkQuickLogin(this, false, new LoginGuard.LoginCallback() {
                @Override
                public void onResult(boolean isLogin) {
                    if (!isLogin) {
                        LoginActivity.startForResult(WxLoginActivity.this, 0);
                    }
                }
            });
        } else if (loginType.equals("qq")) {
            loginThirdParty(2);
        }
    }

    /**
     * Type 1 selects WeChat and any other value selects QQ. The HUD shown here is dismissed as
     * soon as the SDK reports onStart, so it only covers launching the external app;
     * loginWithUnionId shows it again for the server call.
     */
    private void loginThirdParty(int type) {
        progressHud.show();
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(this, type == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                progressHud.dismiss();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    loginType = "wechat";
                } else {
                    loginType = "qq";
                }
                // loginType and authInfo must be set before loginWithUnionId, which reads both
                // and forwards them to the phone-binding screen.
                authInfo = map;
                loginWithUnionId();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                progressHud.dismiss();
                AppLogger.log("------失败-------" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                progressHud.dismiss();
                AppLogger.log("------取消了-------");
            }
        });
    }

    /**
     * Stops with a retry toast when authInfo has no unionid. Otherwise it posts web ("wechat" or
     * "qq") and webid (the unionid). Code 200 with a real mobile number completes login here:
     * token and ids are stored, the display name falls back to ddusername when webname is empty,
     * and the screen closes. Code 200 with no mobile (empty or "0") and code -1 both go to
     * handleLoginResult for phone binding; any other code shows the server message.
     */
    private void loginWithUnionId() {
        if (authInfo.get("unionid") == null) {
            progressHud.dismiss();
            ToastUtil.show("登录失败，请重试");
            return;
        }
        progressHud.show();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("web", loginType.equals("wechat") ? "wechat" : "qq");
        params.put("webid", authInfo.get("unionid"));
        ApiClient.getInstance().thirdPartyLogin(params, new ResultCallback<BasicInfo<NewLoginInfo>>() {
            @Override
            public void onSuccess(BasicInfo<NewLoginInfo> basicInfo) {
                progressHud.dismiss();

                if (basicInfo.code == 200) {
                    if (TextUtils.isEmpty(basicInfo.data.original.user.mobile) || TextUtils.equals(basicInfo.data.original.user.mobile, "0")) {
                        handleLoginResult(basicInfo);
                    } else {
                        LoginHelper.onLoginSuccess(basicInfo.data.original.user.ddusername, basicInfo.data.original.user.id, basicInfo.data.original.access_token, WxLoginActivity.this);
                        String webname = basicInfo.data.original.user.webname;
                        if (TextUtils.isEmpty(webname)) {
                            webname = basicInfo.data.original.user.ddusername;
                        }
                        LoginGuard.saveUserInfo(basicInfo.data.original.access_token, webname, basicInfo.data.original.user.mobile, basicInfo.data.original.user.id, basicInfo.data.original.user.ddusername);
                        ToastUtil.show(MainApplication.instance.getString(R.string.login_success));
                        finish();
                    }
                } else if (basicInfo.code == -1) {
                    handleLoginResult(basicInfo);
                } else {
                    ToastUtil.show(basicInfo.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Code 200 without a mobile opens phone binding with the login data (request 5, "104"). Code
     * -1 opens it with only the authorization data (request 6, "105"). A 200 that has a mobile
     * does nothing here, because loginWithUnionId handles that case before calling.
     */
    private void handleLoginResult(BasicInfo<NewLoginInfo> basicInfo) {
        if (basicInfo.code == 200) {
            if (TextUtils.isEmpty(basicInfo.data.original.user.mobile) || TextUtils.equals(basicInfo.data.original.user.mobile, "0")) {
                BindPhoneActivity.startWithLoginInfo(this, 5, "104", loginType, basicInfo.data, (HashMap<String, String>) authInfo);
            }
        } else if (basicInfo.code == -1) {
            BindPhoneActivity.startWithAuthInfo(this, 6, "105", loginType, (HashMap<String, String>) authInfo, "1");
        }
    }

    /**
     * Delivered on the main thread because it calls finish(); closes this screen only when the
     * event reports a logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(LogoutEvent event) {
        if (event.isLogout) {
            finish();
        }
    }
}

/*
 * Changes the user's bound QQ value after SMS verification of the account's mobile. On start, the
 * user info is fetched; its mobile and area code drive the code requests and the hint, and any
 * failure there closes the screen. Requesting a code first runs a behavior check, then opens a
 * captcha web page for a result. It then sends the code through either the SMS SDK or the app's
 * own endpoint, and an SDK failure falls back to the endpoint. Submitting asks for confirmation in
 * a dialog, then sends the QQ value and code; success posts AuthSuccessEvent and closes the
 * screen.
 */
package com.app.bfb.user_setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.web_view.WebViewActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiClient;
import unnamed.AppRouter;
import unnamed.AuthSuccessEvent;
import unnamed.BehaviorDetector;
import unnamed.GsonHolder;
import unnamed.ResultCallback;
import unnamed.SafeClickListener;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;

/**
 * 修改QQ号
 */
public class ChangeQQActivity extends BaseActivity {

    @BindView(R.id.qqEdit)
    EditText qqEdit;
    @BindView(R.id.verification_edit)
    EditText verificationEdit;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.verification_code_hint)
    TextView verificationCodeHint;
    @BindView(R.id.submit_btn)
    Button submitBtn;

    /**
     * Receives SMS SDK results. It is registered in onResume and unregistered in onStop, so it
     * only gets events between those calls.
     */
    private SmsCodeHandler smsEventHandler;
    private final BehaviorDetector captchaManager = new BehaviorDetector();
    /**
     * Replaced by the parsed captcha result before the app endpoint sends a code; sendSmsCode
     * reads its imageId and token.
     */
    private BehaviorDetectionInfo behaviorInfo = new BehaviorDetectionInfo();
    /**
     * Both are null until loadUserInfo succeeds. The code button handlers, the SMS handler and
     * submitQq all read them.
     */
    private String mobile, areaCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarHelper.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_qq);
        ButterKnife.bind(this);
        //设置白底黑字
        StatusBarHelper.setLightMode(this, true);
        View statusBarView = StatusBarHelper.getStatusBarView(getWindow().getDecorView());
        if (statusBarView != null ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // loadUserInfo runs once the views are set up. Its reply fills mobile and areaCode and
        // picks up any running countdown.
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        setupTitleBar(true, getString(R.string.bidding_qq), false, false);

        getCode.setNormalText("获取验证码")
                .setCountDownText("重新发送(", ")")
                .setKeepAfterClose(true)
                .setClickableDuringCountDown(false)
                .setFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressHud.show();
                        // The progress indicator stays up until the behavior check reports back in
                        // onCaptchaResult.
                        captchaManager.detect(this::onCaptchaResult);
                    }

                    private void onCaptchaResult(BehaviorDetector.CaptchaResult result) {
                        progressHud.dismiss();
                        // Any other status only dismisses the progress indicator.
                        switch (result.status) {
                            case SUCCESS:
                                ConfigurationInfo info = (ConfigurationInfo) result.data;
                                // The intent extra names the route that AppRouter uses to open the
                                // captcha page for a result, and that result goes to
                                // onActivityResult below.
                                AppRouter.getInstance().navigate(
                                        getIntent().getStringExtra("activityResultApi"),
                                        new Intent(ChangeQQActivity.this, WebViewActivity.class)
                                                .putExtra("url", info.captcha_url),
                                        this::onActivityResult
                                );
                                break;
                            case FAILURE:
                                ToastUtil.show(result.message);
                                break;
                            default:
                                break;
                        }
                    }

                    private void onActivityResult(ActivityResult result) {
                        // Only result code 100 counts as a passed captcha. Any other result leaves
                        // behaviorInfo unchanged and sends no code.
                        if (result.getResultCode() == 100) {
                            Intent data = result.getData();
                            // The DATA extra is JSON for a BehaviorDetectionInfo, parsed with the
                            // shared Gson instance.
                            behaviorInfo = GsonHolder.getInstance().fromJson(data.getStringExtra("DATA"), BehaviorDetectionInfo.class);
                            //实现获取短信验证码的方法
                            if (MainApplication.useMob) {
                                progressHud.show();
                                SMSSDK.getVerificationCode(areaCode, mobile);
                            } else {
                                sendSmsCode();
                            }
                        }
                    }
                });


        //点击提交
        submitBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Map<String, String> map = new LinkedHashMap<>();
                // The confirmation text is built from the QQ input with spaces removed, which is
                // the same value that submitQq sends.
                map.put(HintDialogV2.KEY_CONTENT, String.format(getString(R.string.change_qq_hint_2),
                        qqEdit.getText().toString().replace(" ", "")));
                HintDialogV2.Config data = new HintDialogV2.Config();
                data.setContent(map);
                data.setType(HintDialogV2.Config.Type.TYPE_TWO);
                data.setCancelText(AppRouter.getInstance().getContext().getString(R.string.cancel));
                data.setConfirmText(AppRouter.getInstance().getContext().getString(R.string.ok));
                HintDialogV2 dialogV2 = new HintDialogV2(AppRouter.getInstance().getContext(),
                        data, new HintDialogV2.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the request starts with its own
                        // progress indicator.
                        submitQq();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialogV2.show();
            }
        });

        // An SDK failure falls back to sendSmsCode, so the code still goes out through the app's
        // endpoint.
        smsEventHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeCallback() {
            @Override
            public void onSucceed() {
                // The countdown key is mobile with 101 appended as text; for example, mobile "123"
                // gives "123101". 101 is also the type that sendSmsCode sends. sendSmsCode and
                // loadUserInfo use the same key, so all three refer to one countdown.
                getCode.startCountDown(mobile + 101);
                progressHud.dismiss();
            }

            @Override
            public void onFailure() {
                sendSmsCode();
            }
        });
    }

    private void submitQq() {
        progressHud.show();
        final Map<String, String> params = new TreeMap<>();
        params.put("value", qqEdit.getText().toString().replace(" ", ""));
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        params.put("type", String.valueOf(1));
        params.put("area_code", areaCode);
        ApiClient.getInstance().changeQq(params, new ResultCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> stringBasicInfo) {
                ChangeQQActivity.this.progressHud.dismiss();
                if (stringBasicInfo.code == 200) {
                    EventBus.getDefault().post(new AuthSuccessEvent());
                    ToastUtil.show(stringBasicInfo.data);
                    finish();
                } else {
                    ToastUtil.show(stringBasicInfo.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ChangeQQActivity.this.progressHud.dismiss();
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void loadUserInfo() {
        progressHud.show();
        final Map<String, String> params = new TreeMap<>();
        // Only the three fields this screen uses are requested: mobile for code requests,
        // filter_mobile for the hint and area_code for both.
        params.put("fields", "mobile,filter_mobile,area_code");
        ApiClient.getInstance().getUserInfo(params, new ResultCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> usersInfoBasicInfo) {
                ChangeQQActivity.this.progressHud.dismiss();
                if (usersInfoBasicInfo.code == 200) {
                    mobile = usersInfoBasicInfo.data.mobile;
                    areaCode = usersInfoBasicInfo.data.area_code;
                    verificationCodeHint.setText(String.format(getResources()
                                    .getString(R.string.verification_code_hint),
                            "+" + usersInfoBasicInfo.data.area_code + " " + usersInfoBasicInfo.data.filter_mobile));
                    // Picks up a countdown started earlier under the same key that startCountDown
                    // uses.
                    getCode.restoreCountDown(mobile + 101);
                } else {
                    ToastUtil.show(usersInfoBasicInfo.msg);
                    // No code can be sent without the mobile and area code, so an error reply or a
                    // failed request closes the screen.
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ChangeQQActivity.this.progressHud.dismiss();
                ToastUtil.show(errorMsg);
                finish();
            }
        });
    }

    /**
     * Sends the code through the app endpoint with type 101 plus the captcha's imageId and token.
     * On a 200 reply it starts the same countdown as the SDK path.
     */
    private void sendSmsCode() {
        progressHud.show();
        final Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", "101");
        params.put("area_code", areaCode);
        params.put("imageId", behaviorInfo.imageId);
        params.put("token", behaviorInfo.token);
        ApiClient.getInstance().sendSmsCode(params, new ResultCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> infoBasicInfo) {
                ChangeQQActivity.this.progressHud.dismiss();
                if (infoBasicInfo.code == 200) {
                    getCode.startCountDown(mobile + 101);
                    ToastUtil.show(getString(R.string.code_succeed));
                } else {
                    ToastUtil.show(infoBasicInfo.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ChangeQQActivity.this.progressHud.dismiss();
                ToastUtil.show(errorMsg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

}

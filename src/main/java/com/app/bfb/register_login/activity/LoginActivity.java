package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.NewLoginInfoV2;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import unnamed.ApiClient;
import unnamed.AppRouter;
import unnamed.BehaviorDetector;
import unnamed.GsonHolder;
import unnamed.LoginGuard;
import unnamed.LoginHelper;
import unnamed.ResultCallback;
import unnamed.ToastUtil;

/**
 * Phone-number login: the phone, an SMS code sent after the captcha page as the register screen
 * sends it, then mobileLogin; started for a result by the login page. BindPhoneActivity and
 * FindPwdPhoneActivity are this screen with another title, SMS type and last step (submit).
 */
public class LoginActivity extends BaseActivity {

    private EditText etAccount;
    private CountDownTextView getCode;
    /**
     * The phone with spaces removed, as last read by readPhone.
     */
    protected String phone;
    protected final String areaCode = "86";
    private final BehaviorDetector behaviorDetector = new BehaviorDetector();

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile);
        setupTitleBar(true, getString(titleRes()), false, false);
        etAccount = findViewById(R.id.et_account);
        EditText etCode = findViewById(R.id.verification_edit);
        getCode = findViewById(R.id.getCode);
        getCode.setNormalText(getString(R.string.login_get_code)).setCountDownText("重新发送(", ")").setCountDownClickable(false).setIntervalUnit(TimeUnit.SECONDS);
        getCode.setOnClickListener(v -> {
            if (readPhone()) {
                progressHud.show();
                behaviorDetector.detect(this::onBehaviorCheckResult);
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(v -> {
            String code = etCode.getText().toString().replace(" ", "");
            if (!readPhone()) {
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(getString(R.string.login_hint_code));
                return;
            }
            progressHud.show();
            submit(code);
        });
    }

    protected int titleRes() {
        return R.string.login_title_mobile_login;
    }

    /**
     * The type sent with the SMS request; 101 asks for a registered phone.
     */
    protected String smsType() {
        return "101";
    }

    /**
     * The number must be 11 digits once spaces are removed, as on the register screen.
     */
    private boolean readPhone() {
        phone = etAccount.getText().toString().replace(" ", "");
        if (phone.length() != 11) {
            ToastUtil.show("请输入11位数字手机号码");
            return false;
        }
        return true;
    }

    private void onBehaviorCheckResult(BehaviorDetector.Result result) {
        progressHud.dismiss();
        if (result.status == BehaviorDetector.Status.SUCCESS) {
            AppRouter.getInstance().launchForResult(getIntent().getStringExtra("activityResultApi"), new Intent(this, WebViewActivity.class).putExtra("url", ((ConfigurationInfo) result.data).captcha_url), this::onCaptchaResult);
        } else {
            ToastUtil.show(result.message);
        }
    }

    /**
     * Result code 100 is a passed captcha; its imageId and token go with the SMS request.
     */
    private void onCaptchaResult(ActivityResult result) {
        if (result.getResultCode() != 100) {
            return;
        }
        BehaviorDetectionInfo behaviorInfo = GsonHolder.get().fromJson(result.getData().getStringExtra("DATA"), BehaviorDetectionInfo.class);
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", phone);
        map.put("type", smsType());
        map.put("area_code", areaCode);
        map.put("imageId", behaviorInfo.imageId);
        map.put("token", behaviorInfo.token);
        ApiClient.getInstance().sendVerifyCode(map, onData(this, (VerifyCodeInfo info) -> {
            getCode.startCountDown(phone + smsType());
            ToastUtil.show(getString(R.string.code_succeed));
        }));
    }

    /**
     * The last step, with the phone read and the code entered; the progress is showing.
     */
    protected void submit(String code) {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("area_code", areaCode);
        ApiClient.getInstance().mobileLogin(map, onResults(this, (NewLoginInfoV2 info) -> signedIn(this, info)));
    }

    /**
     * Stores the session as the login page does (the display name falls back to ddusername) and
     * ends the screen with RESULT_OK, which closes the login page too.
     */
    public static void signedIn(Activity activity, NewLoginInfo info) {
        NewLoginInfo.User user = info.original.user;
        LoginHelper.onLoginSuccess(user.ddusername, user.id, info.original.access_token, activity);
        LoginGuard.saveUserInfo(info.original.access_token, TextUtils.isEmpty(user.webname) ? user.ddusername : user.webname, user.mobile, user.id, user.ddusername);
        ToastUtil.show(activity.getString(R.string.login_success));
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    /**
     * The answer of a call in the BasicInfo envelope: the progress is dismissed, code 200 hands the
     * data on, any other code or a failure is shown.
     */
    protected static <T> ResultCallback<BasicInfo<T>> onData(BaseActivity screen, Consumer<T> ok) {
        return new ResultCallback<BasicInfo<T>>() {
            @Override
            public void onSuccess(BasicInfo<T> info) {
                screen.progressHud.dismiss();
                if (info.code == 200) {
                    ok.accept(info.data);
                } else {
                    ToastUtil.show(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                screen.progressHud.dismiss();
                ToastUtil.show(msg);
            }
        };
    }

    /**
     * The same for a call in the BasicResult envelope.
     */
    protected static <T> ResultCallback<BasicResult<T>> onResults(BaseActivity screen, Consumer<T> ok) {
        return new ResultCallback<BasicResult<T>>() {
            @Override
            public void onSuccess(BasicResult<T> result) {
                screen.progressHud.dismiss();
                if (result.meta.code == 200) {
                    ok.accept(result.results);
                } else {
                    ToastUtil.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                screen.progressHud.dismiss();
                ToastUtil.show(msg);
            }
        };
    }
}

/*
 * Registers a new account from a phone number, a password typed twice and an SMS code, carrying
 * any third-party profile or recommender code that the launching intent supplies. Requesting a
 * code runs the input checks, then the behavior detector, then a captcha web page opened through
 * AppRouter; the captcha data then goes either to SMSSDK or to the API's send-code call, and
 * success starts a countdown keyed by phone plus registerType. Registering requires the agreement
 * checkbox (a dialog asks otherwise), repeats the checks, verifies the code on the server, then
 * submits the registration with the returned code token. On success the login is saved and the
 * screen finishes with RESULT_OK, either directly, after a follow-account config lookup, or after
 * an invite-code screen. Agreement and privacy URLs are fetched by loadConfig and cached in
 * serverConfig, with agreementType choosing which page an on-demand fetch opens.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.OfficialAccount;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import unnamed.ApiClient;
import unnamed.AppRouter;
import unnamed.BehaviorDetector;
import unnamed.CustomServiceHelper;
import unnamed.EditTextUtil;
import unnamed.GsonHolder;
import unnamed.LoginGuard;
import unnamed.LoginHelper;
import unnamed.ResultCallback;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.ValidationUtils;

public class RegisterActivityV2 extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so no view field is usable before that call.
     * fieldWatcher enables this button only while all four inputs hold text.
     */
    @BindView(R.id.tv_register)
    TextView regTv;
    /**
     * Countdown button for the SMS code; its timer is keyed by phone + registerType, so the key
     * for a given number is the same each time.
     */
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.verification_edit)
    ClearEditText etCode;
    @BindView(R.id.hint2)
    TextView hint2;
    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_pwd)
    ClearEditText etPwd;
    @BindView(R.id.et_pwd1)
    ClearEditText etPwd1;
    @BindView(R.id.cb_pwd)
    CheckBox cbPwd;
    @BindView(R.id.cb_pwd1)
    CheckBox cbPwd1;
    @BindView(R.id.tv_pwd_error)
    TextView tvPwdError;
    @BindView(R.id.tv_pwd1_error)
    TextView tvPwd1Error;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;

    /**
     * Phone number with spaces removed. It is re-read from etAccount before each validation, so
     * callbacks that arrive later use the number from the most recent check.
     */
    private String phone;
    /**
     * Which document an on-demand loadConfig(1) opens: 0 opens the user agreement, any other value
     * opens the privacy policy. It is set just before each such call.
     */
    private int agreementType;
    private SmsCodeHandler smsEventHandler;
    /**
     * Appended to the phone to build the countdown key, e.g. "13812345678" + 1 gives
     * "138123456781".
     */
    private final int registerType = 1;
    private final int initialCount = 3;
    private String loginType, recommender;
    private final BehaviorDetector behaviorDetector = new BehaviorDetector();
    /**
     * Replaced by the parsed captcha result in onCaptchaResult. sendSmsCode reads its imageId and
     * token, so it must run after a captcha result.
     */
    private BehaviorDetectionInfo behaviorInfo = new BehaviorDetectionInfo(); // 保存人机行为验证用的信息
    /**
     * Third-party profile from the "map" extra, or null for a plain phone registration. When
     * present, its fields are added to the register request.
     */
    private Map<String, String> thirdPartyInfo;
    private String areaCode = "86";
    /**
     * Null until a loadConfig call succeeds. Link handlers open the cached URL directly once it is
     * set and fetch first while it is null.
     */
    private ConfigurationInfo serverConfig;

    /**
     * Each launcher passes the launching activity's request code; onActivityResult of the caller
     * receives RESULT_OK when registration completes.
     */
    public static void startForResult(Activity mContext, int requestCode) {
        Intent intent = new Intent(mContext, RegisterActivityV2.class);
        mContext.startActivityForResult(intent, requestCode);
    }

    public static void startWithMobile(Activity mContext, String mobile, int requestCode) {
        Intent intent = new Intent(mContext, RegisterActivityV2.class);
        intent.putExtra("mobile", mobile);
        mContext.startActivityForResult(intent, requestCode);
    }

    public static void startWithToken(Activity mContext, String accessToken, String mobile, int requestCode) {
        Intent intent = new Intent(mContext, RegisterActivityV2.class);
        intent.putExtra("token", accessToken);
        intent.putExtra("mobile", mobile);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * tag becomes loginType and map becomes thirdPartyInfo in initViews.
     */
    public static void startWithThirdParty(Activity mContext, String tag, Serializable map, String mobile, int requestCode) {
        Intent intent = new Intent(mContext, RegisterActivityV2.class);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", map);
        intent.putExtra("mobile", mobile);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Started without a result. The code extra becomes recommender, which later routes a
     * successful registration to the follow-account check instead of the invite-code screen.
     */
    public static void startWithCode(Activity mContext, String code) {
        Intent intent = new Intent(mContext, RegisterActivityV2.class);
        intent.putExtra("code", code);
        mContext.startActivity(intent);
    }

    /**
     * @param pwd     新密码
     * @param pwdView 错误提示文本框
     * @return boolean true:符合正常 false:不正常
     */
    private boolean validatePassword(String pwd, TextView pwdView) {
        // State 0 passes and hides the error view. 1 shows the too-short tip, and any other value
        // shows the strength tip. The view stays visible until pwdWatcher hides it on the next
        // edit.
        int state = ValidationUtils.getPasswordStrength(pwd);
        if (state != 0) {
            pwdView.setText(state == 1 ? R.string.password_too_short_tip : R.string.password_strength_tip);
            pwdView.setVisibility(View.VISIBLE);
            return false;
        } else {
            pwdView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window is prepared before the base activity sets
        // itself up.
        StatusBarHelper.prepareWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v2);
        ButterKnife.bind(this);

        StatusBarHelper.setStatusBarDarkText(this, true);
        View navigationDrawableView = StatusBarHelper.findNavigationBarView(getWindow().getDecorView());
        if (navigationDrawableView != null) {
            // The two-argument getColor exists from API 23; older releases fall back to the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                navigationDrawableView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                navigationDrawableView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, a tap outside the focused EditText's on-screen rectangle clears its
        // focus and hides the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {// 获取当前视图焦点对象
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect r = new Rect(); // 视图所在屏幕区域
                view.getGlobalVisibleRect(r);
                // 触点不在焦点视图显示区域内，取消视图焦点并隐藏输入法
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so a tap that closes the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(ev);
    }

    private void initViews() {
        // At this point the field is normally empty, so the first resumeCountDown uses key "" + 1
        // = "1"; a mobile extra below resumes again with the real number.
        phone = etAccount.getText().toString().replace(" ", "");
        getCode.setNormalText("获取验证码").setCountDownText("重新发送(", ")").setKeepCountDownOnClose(true).setCountDownClickable(false).setShowFormatTime(false).setIntervalUnit(TimeUnit.SECONDS).resumeCountDown(phone + registerType);
        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.selector_enable_count_down_text1);
        getCode.setTextColor(colorStateList);
        // With SMSSDK, success starts the countdown. Failure reruns the whole detect-and-captcha
        // flow rather than just retrying the send.
        smsEventHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeCallback() {
            @Override
            public void onSucceed() {
                progressHud.dismiss();
                getCode.startCountDown(phone + registerType);
            }

            @Override
            public void onFailure() {
                detectBehaviorAndSend();
            }
        });
        // The formatter may insert spaces, which is why every read of this field strips " ".
        EditTextUtil.addPhoneFormatter(etAccount);
        // One shared watcher on all four inputs keeps the register button state in step with any
        // edit.
        etAccount.addTextChangedListener(fieldWatcher);
        etPwd.addTextChangedListener(fieldWatcher);
        etCode.addTextChangedListener(fieldWatcher);
        etPwd1.addTextChangedListener(fieldWatcher);

        etPwd.addTextChangedListener(pwdWatcher);
        etPwd1.addTextChangedListener(pwd1Watcher);

        // Both password fields share one focus handler and one visibility handler, which tell the
        // fields apart by identity.
        etPwd.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));

        etPwd1.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));

        cbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordVisibilityChanged(buttonView, isChecked));

        cbPwd1.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordVisibilityChanged(buttonView, isChecked));

        Intent intent = getIntent();

        // A prefilled number also restores any countdown still running for it, so reopening the
        // screen doesn't allow an early resend.
        String mobile = intent.getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            phone = mobile;
            etAccount.setText(phone);
            getCode.resumeCountDown(phone + registerType);
        }

        String type = intent.getStringExtra("TAG");
        // Without a TAG extra the flow counts as plain phone registration.
        if (!TextUtils.isEmpty(type)) loginType = type;
        else loginType = "phone";
        thirdPartyInfo = (HashMap<String, String>) intent.getSerializableExtra("map");

        recommender = intent.getStringExtra("code");

        // Action 3 prefetches the agreement URLs silently: a network failure shows nothing, and
        // only a non-200 reply shows a toast.
        loadConfig(3);

        String string = hint2.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        // Span ends are start + 9 because the quoted agreement title, including its brackets, is
        // nine characters long; the privacy title below is six.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Before the config arrives, the tap records which document was wanted and lets
                // loadConfig(1) open it once fetched.
                if (serverConfig != null) {
                    WebViewActivity.openUrl(RegisterActivityV2.this, serverConfig.url_user_agreement);
                } else {
                    agreementType = 0;
                    loadConfig(1);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Uses the theme link colour and removes the default underline; the
                // ForegroundColorSpans below then set the final colour.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, string.indexOf("《爱客宝用户协议》"), string.indexOf("《爱客宝用户协议》") + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (serverConfig != null) {
                    WebViewActivity.openUrl(RegisterActivityV2.this, serverConfig.url_privacy_policy);
                } else {
                    agreementType = 1;
                    loadConfig(1);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, string.indexOf("《隐私政策》"), string.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), string.indexOf("《爱客宝用户协议》"), string.indexOf("《爱客宝用户协议》") + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), string.indexOf("《隐私政策》"), string.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//将某部分文字颜色设定为“设定的特殊颜色”
        hint2.setText(style);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans.
        hint2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private TextWatcher fieldWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only when every field is non-empty; content rules are checked
            // later on submit.
            boolean enabled = etAccount.length() > 0
                    && etPwd.length() > 0
                    && etPwd1.length() > 0
                    && etCode.length() > 0;
            regTv.setEnabled(enabled);
            // Any edit hides the last server error from registerAccount.
            tvErrorMsg.setVisibility(View.GONE);
        }
    };

    /**
     * Empty before/on-change callbacks so the two password watchers below only define
     * afterTextChanged.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private TextWatcher pwdWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Typing clears the stale error; the field is checked again when it loses focus.
            tvPwdError.setVisibility(View.GONE);
        }
    };
    private TextWatcher pwd1Watcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            tvPwd1Error.setVisibility(View.GONE);
        }
    };

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        // The lambda forwards focus changes to the ClearEditText's own onFocusChange, so the
        // widget's handling still runs.
        if (v instanceof ClearEditText) {
            ((ClearEditText) v).onFocusChange(v, hasFocus);
        }
        // Validates only on focus loss and skips an empty field, so leaving a blank field shows no
        // error.
        if (!hasFocus) {
            String pwd = ((ClearEditText) v).getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(pwd)) return;
            if (v == etPwd) {
                validatePassword(pwd, tvPwdError);
            } else if (v == etPwd1) {
                validatePassword(pwd, tvPwd1Error);
            }
        }
    }

    private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        // Any checkbox other than cbPwd is treated as cbPwd1.
        ClearEditText editText = buttonView == cbPwd ? etPwd : etPwd1;
        editText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Moves the cursor to the end after the transformation swap so further typing appends.
        editText.setSelection(editText.length());
    }

    @Override
    public void onResume() {
        super.onResume();
        progressHud.dismiss();
        // Registered in onResume and removed in onStop, so SMSSDK results reach smsEventHandler
        // only while this screen is in the foreground.
        SMSSDK.registerEventHandler(smsEventHandler); //注册短信验证回调监听
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler); //解除注册的短信验证回调监听
    }

    @OnClick({R.id.iv_back, R.id.tv_register, R.id.getCode, R.id.iv_custom_ser})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://页面返回
                finish();
                break;
            case R.id.getCode://获取验证码
                detectBehaviorAndSend();
                break;
            case R.id.iv_custom_ser:
                CustomServiceHelper.openCustomerService(this, progressHud);
                break;
            case R.id.tv_register://注册
                // Without agreement a dialog asks for consent; its links use the same
                // fetch-then-open rule as the hint2 spans.
                if (!cbAgreement.isChecked()) {
                    CheckAgreePrivacyDialog dialog = new CheckAgreePrivacyDialog(this, new CheckAgreePrivacyDialog.OnActionListener() {
                        @Override
                        public void onLinkClick(int type) {
                            if (serverConfig != null) {
                                if (type == 0) {
                                    WebViewActivity.openUrl(RegisterActivityV2.this, serverConfig.url_user_agreement);
                                } else {
                                    WebViewActivity.openUrl(RegisterActivityV2.this, serverConfig.url_privacy_policy);
                                }
                            } else {
                                agreementType = type;
                                loadConfig(1);
                            }
                        }

                        @Override
                        public void onAgree(Dialog dialog) {
                            dialog.dismiss();
                            cbAgreement.setChecked(true);
                            // Re-enters this method with the register button; the box is now
                            // checked, so the call goes straight to submitRegister with no loop.
                            onViewClicked(regTv);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }
                submitRegister();
                break;
        }
    }

    /**
     * 注册提交
     */
    private void submitRegister() {
        phone = etAccount.getText().toString().replace(" ", "");
        // After spaces are removed the number must be exactly 11 characters, e.g. "138 1234 5678"
        // becomes "13812345678" and passes.
        if (phone.length() == 0 || phone.length() < 11) {
            ToastUtil.show("请输入11位数字手机号码");
            return;
        } else if (phone.length() > 11) {
            ToastUtil.show("请输入11位数字手机号码");
            return;
        }
        String pwd = etPwd.getText().toString().trim();
        String pwd1 = etPwd1.getText().toString().trim();
        // Equality is checked on trimmed text before inner spaces are removed, so "ab c" and "abc"
        // are treated as different.
        if (!pwd.equals(pwd1)) {
            ToastUtil.show("两次输入的密码不一致");
            return;
        }
        pwd = pwd.replace(" ", "");
        pwd1 = pwd1.replace(" ", "");
        // Both fields are validated so each shows its own error view; the first failure stops
        // submission.
        if (!validatePassword(pwd, tvPwdError)) return;
        if (!validatePassword(pwd1, tvPwd1Error)) return;
        verifySmsCode();
    }

    /**
     * @name 获取验证码 第一步，检测人机行为
     */
    private void detectBehaviorAndSend() {
        // Repeats the submit checks and also rejects empty passwords, so a code is requested only
        // for input that could be registered.
        phone = etAccount.getText().toString().replace(" ", "");
        if (phone.length() == 0 || phone.length() < 11) {
            ToastUtil.show("请输入11位数字手机号码");
            return;
        } else if (phone.length() > 11) {
            ToastUtil.show("请输入11位数字手机号码");
            return;
        }
        String pwd = etPwd.getText().toString().trim();
        String pwd1 = etPwd1.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show("请输入新密码");
            return;
        } else if (TextUtils.isEmpty(pwd1)) {
            ToastUtil.show("请再次输入密码");
            return;
        } else if (!pwd.equals(pwd1)) {
            ToastUtil.show("两次输入的密码不一致");
            return;
        } else {
            pwd = pwd.replace(" ", "");
            pwd1 = pwd1.replace(" ", "");
            if (!validatePassword(pwd, tvPwdError)) return;
            if (!validatePassword(pwd1, tvPwd1Error)) return;
        }
        progressHud.show();
        // The HUD stays up until onBehaviorCheckResult dismisses it.
        behaviorDetector.detect(result -> onBehaviorCheckResult(result));
    }

    /**
     * @name 获取验证码 第一步，检测人机行为结果
     */
    private void onBehaviorCheckResult(BehaviorDetector.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // On success the detector's data is a ConfigurationInfo whose captcha_url is
                // opened in a WebViewActivity; the launch uses the "activityResultApi" extra of
                // this screen's intent, and the result comes back to onCaptchaResult.
                AppRouter.getInstance().launchForResult(getIntent().getStringExtra("activityResultApi"), new Intent(this, WebViewActivity.class).putExtra("url", ((ConfigurationInfo) result.data).captcha_url), this::onCaptchaResult);
                break;
            case FAILURE:
                ToastUtil.show(result.message);
                break;
        }
    }

    /**
     * @name 获取验证码 第二步，提交人机行为到验证过程
     */
    private void onCaptchaResult(ActivityResult result) {
        // Result code 100 is the only one acted on; any other result, such as backing out, leaves
        // the flow silently.
        if (result.getResultCode() == 100) {
            String captcha = result.getData().getStringExtra("DATA");
            // The "DATA" extra is JSON for BehaviorDetectionInfo and supplies the imageId and
            // token that sendSmsCode sends.
            behaviorInfo = GsonHolder.get().fromJson(captcha, BehaviorDetectionInfo.class);
            // With MainApplication.useMob the code is sent by SMSSDK and its outcome arrives
            // through smsEventHandler; otherwise the app's own API sends it.
            if (MainApplication.useMob) {
                SMSSDK.getVerificationCode(areaCode, phone);
            } else {
                sendSmsCode();
            }
        }
    }

    /**
     * @name 获取验证码 第三步，发送短信验证码
     */
    private void sendSmsCode() {
        progressHud.show();
        // TreeMap keeps the request parameters in key order.
        final Map<String, String> map = new TreeMap<>();
        map.put("mobile", phone);
        map.put("type", "103");
        map.put("area_code", areaCode);
        map.put("imageId", behaviorInfo.imageId);
        map.put("token", behaviorInfo.token);
        ApiClient.getInstance().sendVerifyCode(map, new ResultCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> result) {
                progressHud.dismiss();
                // Only code 200 starts the countdown; any other code shows the server message and
                // the button stays usable.
                if (result.code == 200) {
                    getCode.startCountDown(phone + registerType);
                    ToastUtil.show(getString(R.string.code_succeed));
                } else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * @name 验证短信验证码
     */
    private void verifySmsCode() {
        progressHud.show();
        final Map<String, String> map = new TreeMap<>();
        // Takes the code as typed with spaces removed; the shared phone value comes from the
        // submitRegister check just before.
        map.put("code", etCode.getText().toString().replace(" ", ""));
        map.put("type", "1");
        map.put("mobile", phone);
        map.put("area_code", areaCode);
        ApiClient.getInstance().checkSmsCode(map, new ResultCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {//短信验证成功
                    // A 200 reply also needs a non-null ext before its codeToken is used; both
                    // branches then register with recommender_type "0".
                    if (null != result.ext) {
                        if (loginType.equals("phone"))
                            registerAccount("0", result.data.codeToken, phone);
                        else
                            registerAccount("0", result.data.codeToken, phone); //第三方注册
                    } else {
                        ToastUtil.show(MainApplication.instance.getString(R.string.data_error));
                    }
                } else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * @param type:           recommender_type 参数
     * @param codeToken:      短信验证Token
     * @param mobile:         手机号码
     * @name 注册账号
     */
    private void registerAccount(final String type, final String codeToken, final String mobile) {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        // Sends an empty string rather than omitting the key when no recommender code was passed
        // in.
        map.put("recommender", !TextUtils.isEmpty(recommender) ? recommender : "");
        map.put("code_token", codeToken);
        map.put("mobile", mobile);
        map.put("recommender_type", type);
        // The area code here comes from SmsCodeHandler.countryCode, not from this screen's
        // areaCode field.
        map.put("area_code", SmsCodeHandler.countryCode);
        // Passwords are re-read from the fields with spaces removed, matching what
        // validatePassword checked.
        map.put("pwd", etPwd.getText().toString().replace(" ", ""));
        map.put("confirmPwd", etPwd1.getText().toString().replace(" ", ""));
        if (thirdPartyInfo != null) {
            map.put("third_party_platform", loginType);
            // For "qq" the id comes from the profile's uid; for any other platform it comes from
            // unionid.
            map.put("third_party_id", TextUtils.equals(loginType, "qq") ? thirdPartyInfo.get("uid") : thirdPartyInfo.get("unionid"));
            map.put("third_party_name", thirdPartyInfo.get("name"));
            map.put("third_party_unionid", thirdPartyInfo.get("unionid"));
            map.put("third_party_avatar", thirdPartyInfo.get("iconurl"));
        }
        ApiClient.getInstance().register(map, new ResultCallback<BasicResult<SMSCodeInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<SMSCodeInfoV2> result) {
                progressHud.dismiss();
                // On 200 the login is saved, and the display name falls back to ddusername when
                // webname is empty.
                if (result.meta.code == 200) {
                    LoginHelper.saveLogin(result.results.user.ddusername, result.results.user.id, result.results.token, RegisterActivityV2.this);

                    String userName = result.results.user.webname;
                    if (TextUtils.isEmpty(userName)) userName = result.results.user.ddusername;
                    LoginGuard.saveUserInfo(result.results.token, userName, result.results.user.mobile, result.results.user.id, result.results.user.ddusername);
                    ToastUtil.show(result.results.message);
                    // A recommender code means no invite step is needed, so the flow moves to the
                    // follow-account check; otherwise the invite-code screen opens with request
                    // code 8.
                    if (!TextUtils.isEmpty(recommender)) {
                        loadWechatFocusConfig();
                    } else {
                        // 跳转邀请码
                        InputInviteInfoActivity.startForResult(RegisterActivityV2.this, result.results.codeToken, 8);
                    }
                } else if (result.meta.code == 50006) {
                    // For 50006 the server message is shown in a two-button dialog built on the
                    // top activity, and each choice retries the same codeToken with a different
                    // recommender_type.
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_CONTENT, result.meta.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.Builder.DialogType.TYPE_TWO);
                    builder.setLeftText(AppRouter.getInstance().getTopActivity().getString(R.string.QQ_No));
                    builder.setRightText(AppRouter.getInstance().getTopActivity().getString(R.string.cellphone_register));
                    HintDialogV2 dialog = new HintDialogV2(AppRouter.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                            // Left button resubmits with recommender_type "2", right button with
                            // "1".
                            registerAccount("2", codeToken, phone);
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();
                            registerAccount("1", codeToken, phone);
                        }
                    });
                    dialog.show();
                } else {
                    // Other codes show the server message inline, and only if it is non-empty;
                    // fieldWatcher hides it on the next edit.
                    if (!TextUtils.isEmpty(result.meta.msg)) {
                        tvErrorMsg.setText(result.meta.msg);
                        tvErrorMsg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                // Network failures are also shown inline rather than as a toast.
                tvErrorMsg.setText(msg);
                tvErrorMsg.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * @param action: 1：打开指定url  3：初始化
     * @name 配置信息
     */
    private void loadConfig(final int action) {
        // Requests only the two agreement URLs, so serverConfig holds just those fields after this
        // call.
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("name", "url_user_agreement,url_privacy_policy");

        ApiClient.getInstance().getConfiguration(map, new ResultCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    serverConfig = result.results;
                    // Action 1 opens the page chosen by agreementType as soon as the URLs arrive;
                    // action 3 only caches them.
                    if (action == 1) {
                        if (agreementType == 0) {
                            WebViewActivity.openUrl(RegisterActivityV2.this, serverConfig.url_user_agreement);
                        } else {
                            WebViewActivity.openUrl(RegisterActivityV2.this, serverConfig.url_privacy_policy);
                        }
                    }
                } else {
                    ToastUtil.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                // A failed fetch is reported only when the user asked to open a link.
                if (action == 1) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 (invite-code screen) or 2 finishing with RESULT_OK ends registration and
        // passes RESULT_OK to this screen's caller.
        if ((requestCode == 8 || requestCode == 2) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void loadWechatFocusConfig() {
        Map<String, String> map = new TreeMap<>();
        map.put("name", "login_wechat_focus_conf");
        progressHud.show();
        ApiClient.getInstance().getConfiguration(map, new ResultCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    // An empty or missing config, a null parse result, or any show value other
                    // than "1" all finish with RESULT_OK without the extra screen.
                    if (!TextUtils.isEmpty(result.results.login_wechat_focus_conf)) {
                        OfficialAccount account = new Gson().fromJson(result.results.login_wechat_focus_conf, OfficialAccount.class);
                        if (account != null) {
                            if (!TextUtils.isEmpty(account.show) && account.show.equals("1")) {//能够展示

                                // The result is set and this screen finishes first, then the
                                // follow screen is started from this activity's context with the
                                // account logo and name.
                                setResult(RESULT_OK);
                                finish();

                                OnFocusUSActivity.start(RegisterActivityV2.this, account.logo, account.name);
                            } else {
                                finishWithOk();
                            }
                        } else {
                            finishWithOk();
                        }
                    } else {
                        finishWithOk();
                    }
                } else {
                    // A non-200 reply shows the message but leaves this screen open even though
                    // registration already succeeded.
                    ToastUtil.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Used by each path that ends registration without a follow-up screen, so the caller always
     * receives RESULT_OK.
     */
    private void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }
}

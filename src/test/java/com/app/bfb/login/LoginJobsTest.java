/*
 * Drives the login page from the app's start through registration, WeChat and QQ sign-in, the
 * other-login sheet, the agreement links and customer service, checking the screens started, the
 * toasts, the backend requests and the stored login. Every test reaches the login page through
 * loginPage, which routes from the main screen to WxLoginActivity. A platform sign-in is faked by
 * setting an umeng union id as a system property before the login tap. Screens that report back
 * are handed their result with returnTo and the intent that opened them, so that intent is copied
 * out of request before a later screen replaces it.
 */
package com.app.bfb.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.register_login.activity.InputInviteInfoActivity;
import com.app.bfb.register_login.activity.LoginActivity;
import com.app.bfb.register_login.activity.LoginPwdActivity;
import com.app.bfb.register_login.activity.OnFocusUSActivity;
import com.app.bfb.register_login.activity.RegisterActivityV2;
import com.app.bfb.register_login.activity.WxLoginActivity;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.register_login.widget.dialog.OtherLoginDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.BindPhoneActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;

import unnamed.AppSettings;
import unnamed.GoodsNavigator;
import unnamed.LogoutEvent;

/** Issue 5: login and register, each job from the app's start. */
public class LoginJobsTest extends LoginBase {

    /**
     * Runs after each test so one test's platform identity cannot sign in a later one.
     */
    @After
    public void signOutOfPlatforms() {
        System.clearProperty("umeng.weixin.unionid");
        System.clearProperty("umeng.qq.unionid");
    }

    /**
     * The navigator route must land on WxLoginActivity, the page each test here starts from.
     */
    private Activity loginPage(MainActivity main) {
        GoodsNavigator.toLogin(main);
        return next(WxLoginActivity.class);
    }

    /**
     * Fills account, password and repeated password; callers pass a short number or unequal or
     * short passwords to reach the register screen's checks.
     */
    private static void fill(Activity reg, String mobile, String pwd, String pwd1) {
        type(reg, R.id.et_account, mobile);
        type(reg, R.id.et_pwd, pwd);
        type(reg, R.id.et_pwd1, pwd1);
    }

    @Test
    public void registersFromLoginPageThroughCaptchaAndCode() {
        Activity login = loginPage(startApp());
        // The ll_container area of the login page opens registration.
        tap(login, R.id.ll_container);
        Activity reg = next(RegisterActivityV2.class);
        // Copied because request is read again once the invite screen opens, and returnTo later
        // needs the intent that started registration.
        Intent regRequest = request;
        // Ten digits, so the code button is refused with the "enter an 11-digit mobile number"
        // toast before any captcha.
        fill(reg, "1390000001", "abcd1234", "abcd1234");
        tap(reg, R.id.getCode);
        assertEquals("请输入11位数字手机号码", toast());

        type(reg, R.id.et_account, "13900000011");
        tap(reg, R.id.getCode);
        passCaptcha(reg);
        // The code button turns into a "resend (N)" countdown once the code is sent.
        assertTrue(((TextView) reg.findViewById(R.id.getCode)).getText().toString().matches("重新发送\\(\\d+\\)"));
        // server.smsCode gives the code the backend sent to this number.
        type(reg, R.id.verification_edit, server.smsCode("13900000011"));
        tap(reg, R.id.tv_register);
        // The agreement box is still unticked, so registering first asks for consent in the
        // privacy dialog.
        dialog(CheckAgreePrivacyDialog.class).findViewById(R.id.tv_confirm).performClick();
        Activity invite = next(InputInviteInfoActivity.class);
        Intent inviteRequest = request;
        // The account and its password exist on the backend and a token is stored before the
        // invite screen is used.
        assertEquals("abcd1234", server.account("13900000011").get("pwd"));
        assertTrue(AppSettings.hasAccessToken());
        // Skipping the invite code ends that screen; handing its result to registration finishes
        // it, and registration's result finishes the login page.
        tap(invite, R.id.tv_skip);
        returnTo(reg, inviteRequest, invite);
        assertTrue(reg.isFinishing());
        returnTo(login, regRequest, reg);
        assertTrue(login.isFinishing());
    }

    /** Unequal and short passwords, a wrong code, then a recommender that is both a phone and a QQ number (50006). */
    @Test
    public void registerChecksInputAndAsksRecommenderType() {
        // Opens registration with 13800000003 already set as the recommender.
        RegisterActivityV2.startWithCode(startApp(), "13800000003");
        Activity reg = next(RegisterActivityV2.class);
        // The passwords differ in the last character, which gives the "passwords do not match"
        // toast.
        fill(reg, "13900000012", "abcd1234", "abcd1235");
        tap(reg, R.id.getCode);
        assertEquals("两次输入的密码不一致", toast());
        // Equal six-character passwords pass the match check but fail the length check, shown in
        // tv_pwd_error instead of a toast.
        fill(reg, "13900000012", "abc123", "abc123");
        tap(reg, R.id.getCode);
        TextView error = reg.findViewById(R.id.tv_pwd_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(reg.getString(R.string.password_too_short_tip), error.getText());

        fill(reg, "13900000012", "abcd1234", "abcd1234");
        tap(reg, R.id.getCode);
        passCaptcha(reg);
        String code = server.smsCode("13900000012");
        type(reg, R.id.verification_edit, wrong(code));
        // Ticking the agreement here means no privacy dialog comes before the code check.
        reg.findViewById(R.id.cb_agreement).performClick();
        tap(reg, R.id.tv_register);
        // The backend answers asynchronously, so the "wrong verification code" toast is waited
        // for.
        until(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());

        type(reg, R.id.verification_edit, code);
        tap(reg, R.id.tv_register);
        // The hint dialog asks which kind of recommender is meant; the two request checks below
        // show the first attempt went out with recommender_type 0 and a second, after cancelling,
        // with recommender_type 2.
        dialog(HintDialogV2.class).findViewById(R.id.tv_cancel).performClick();
        // After this registration the followed screen opens with the name "official service
        // account" and registration ends.
        next(OnFocusUSActivity.class);
        assertEquals("官方服务号", request.getStringExtra("name"));
        assertTrue(reg.isFinishing());
        assertTrue(requested("POST /app/v2/tjr_mobile_register", "recommender=13800000003, recommender_type=0"));
        assertTrue(requested("POST /app/v2/tjr_mobile_register", "recommender=13800000003, recommender_type=2"));
        // The stored recommender id must be the Double 10002.0 for this equality to hold.
        assertEquals(10002.0, server.account("13900000012").get("tjr_id"));
    }

    @Test
    public void wechatLoginAfterAgreeingLogsInKnownAccount() {
        Activity login = loginPage(startApp());
        // Set before the tap so the faked WeChat sign-in yields this union id.
        System.setProperty("umeng.weixin.unionid", "wx-union-0001");
        tap(login, R.id.bt_login);
        // With the box unticked, the login tap only shows the privacy dialog and stores no token.
        assertFalse(AppSettings.hasAccessToken());
        dialog(CheckAgreePrivacyDialog.class).findViewById(R.id.tv_confirm).performClick();
        until(login::isFinishing);
        // Confirming the dialog ticks the page's agreement box and carries on with the sign-in.
        assertTrue(((CheckBox) login.findViewById(R.id.cb_agreement)).isChecked());
        assertTrue(requested("POST /app/v1/wechat_qq_login", "web=wechat, webid=wx-union-0001"));
        // Union id wx-union-0001 belongs to account bfb10001.
        assertEquals("bfb10001", AppSettings.getUserName());
        assertEquals(login.getString(R.string.login_success), toast());
    }

    /** An account without a phone binds with the login data, an unknown one (-1) with the auth data. */
    @Test
    public void wechatLoginWithoutPhoneGoesToBindPhone() {
        Activity login = loginPage(startApp());
        // Ticking first lets the login tap go straight to WeChat.
        login.findViewById(R.id.cb_agreement).performClick();
        System.setProperty("umeng.weixin.unionid", "wx-union-0004");
        tap(login, R.id.bt_login);
        next(BindPhoneActivity.class);
        // Type 104 is the known account without a phone: DATA carries its login data, which names
        // bfb10004, and no token is stored yet.
        assertEquals("104", request.getStringExtra("type"));
        assertEquals("wechat", request.getStringExtra("TAG"));
        assertTrue(request.getStringExtra("DATA").contains("bfb10004"));
        assertFalse(AppSettings.hasAccessToken());

        // A second sign-in from the same page, now with a union id the backend does not know.
        System.setProperty("umeng.weixin.unionid", "wx-new-0009");
        tap(login, R.id.bt_login);
        Activity bind = next(BindPhoneActivity.class);
        Intent bindRequest = request;
        // Type 105 with flag 1, and the auth data goes in the map extra, holding the union id.
        assertEquals("105", request.getStringExtra("type"));
        assertEquals("1", request.getStringExtra("flag"));
        assertEquals("wx-new-0009", ((HashMap<?, ?>) request.getSerializableExtra("map")).get("unionid"));
        // The login page waits for the bind screen's result.
        assertFalse(login.isFinishing());
        // A RESULT_OK from the bind screen, handed back, closes the login page.
        bind.setResult(Activity.RESULT_OK);
        bind.finish();
        returnTo(login, bindRequest, bind);
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqLoginFromOtherLoginDialog() {
        Activity login = loginPage(startApp());
        System.setProperty("umeng.qq.unionid", "qq-union-0001");
        tap(login, R.id.otherLogin);
        Dialog other = dialog(OtherLoginDialog.class);
        // The sheet hides its WeChat entry.
        assertEquals(View.GONE, other.findViewById(R.id.tv_login_wechat).getVisibility());
        other.findViewById(R.id.tv_login_qq).performClick();
        // Picking QQ closes the sheet and signs in the known account bfb10001.
        until(login::isFinishing);
        assertFalse(other.isShowing());
        assertTrue(requested("POST /app/v1/wechat_qq_login", "web=qq, webid=qq-union-0001"));
        assertEquals("bfb10001", AppSettings.getUserName());
    }

    @Test
    public void otherEntriesOpenTheirScreensAndLogoutCloses() {
        MainActivity main = startApp();
        Activity login = loginPage(main);
        tap(login, R.id.otherLogin);
        dialog(OtherLoginDialog.class).findViewById(R.id.tv_login_pwd).performClick();
        Activity pwd = next(LoginPwdActivity.class);
        // Password login ending with RESULT_OK closes the login page.
        pwd.setResult(Activity.RESULT_OK);
        pwd.finish();
        returnTo(login, request, pwd);
        assertTrue(login.isFinishing());

        // A fresh login page from the same main screen.
        login = loginPage(main);
        tap(login, R.id.otherLogin);
        dialog(OtherLoginDialog.class).findViewById(R.id.tv_login_mobile).performClick();
        Activity mobile = next(LoginActivity.class);
        // The phone-code screen ends without a result, so the login page stays open.
        mobile.finish();
        returnTo(login, request, mobile);
        assertFalse(login.isFinishing());
        // A LogoutEvent on the default EventBus closes the login page even so.
        EventBus.getDefault().post(new LogoutEvent(true));
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementLinksOpenConfiguredPages() {
        Activity login = loginPage(startApp());
        // tapLink taps the named span inside tv_protocol; each link opens the page the backend
        // configures for it.
        tapLink(login.findViewById(R.id.tv_protocol), "《星帆云用户协议》");
        assertEquals(url("agreement"), page());
        tapLink(login.findViewById(R.id.tv_protocol), "《隐私政策》");
        assertEquals(url("privacy"), page());
        // The unticked login tap shows the privacy dialog, whose text has its own links.
        tap(login, R.id.bt_login);
        tapLink(dialog(CheckAgreePrivacyDialog.class).findViewById(R.id.tv_content), "《用户协议》");
        assertEquals(url("agreement"), page());

        tap(login, R.id.ll_container);
        Activity reg = next(RegisterActivityV2.class);
        tapLink(reg.findViewById(R.id.hint2), "《爱客宝用户协议》");
        assertEquals(url("agreement"), page());
        // No code has been sent, yet the privacy dialog still comes up on register, showing
        // consent is asked before the code is checked.
        fill(reg, "13900000013", "abcd1234", "abcd1234");
        type(reg, R.id.verification_edit, "123456");
        tap(reg, R.id.tv_register);
        tapLink(dialog(CheckAgreePrivacyDialog.class).findViewById(R.id.tv_content), "《隐私政策》");
        assertEquals(url("privacy"), page());
    }

    @Test
    public void customerServiceOpensConfiguredPage() {
        Activity login = loginPage(startApp());
        // The customer-service icon is on both the login and the register screen and opens the
        // same page.
        tap(login, R.id.iv_custom_ser);
        assertEquals(url("customer_service"), page());
        tap(login, R.id.ll_container);
        tap(next(RegisterActivityV2.class), R.id.iv_custom_ser);
        assertEquals(url("customer_service"), page());
    }
}

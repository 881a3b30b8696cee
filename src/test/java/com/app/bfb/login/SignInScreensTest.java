/*
 * Tests each sign-in screen the login page opens, password, phone code, phone binding after WeChat
 * or QQ, the invite code after registering and the forgotten-password reset, from the app's start
 * until the login page closes. The login field is set by loginPage, so each test calls it before
 * otherLogin or signedIn. signedIn waits for a screen to finish, checks its RESULT_OK, hands that
 * result back to the login page and checks the page closes with the expected username stored.
 * sendCode types the number, taps the code button and passes the captcha, after which the code is
 * read from server.smsCode. Platform identities are system properties cleared after each test.
 */
package com.app.bfb.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.bfb.R;
import com.app.bfb.register_login.activity.InputInviteInfoActivity;
import com.app.bfb.register_login.activity.LoginActivity;
import com.app.bfb.register_login.activity.LoginPwdActivity;
import com.app.bfb.register_login.activity.RegisterActivityV2;
import com.app.bfb.register_login.activity.WxLoginActivity;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.register_login.widget.dialog.OtherLoginDialog;
import com.app.bfb.user_setting.activity.BindPhoneActivity;
import com.app.bfb.user_setting.activity.ChangeNewPassword;
import com.app.bfb.user_setting.activity.FindPwdPhoneActivity;

import org.junit.After;
import org.junit.Test;

import unnamed.AppSettings;
import unnamed.GoodsNavigator;

/** Issue 14: the sign-in screens the login page opens, each from the app's start to the login page closed. */
public class SignInScreensTest extends LoginBase {
    /**
     * Set by loginPage; forgottenPasswordResetThenPasswordLogin sets it again to the login page
     * that opens after the reset.
     */
    private Activity login;

    @After
    public void signOutOfPlatforms() {
        // Clears the WeChat union id, name and icon and the QQ union id, so none carries into a
        // later test.
        for (String key : new String[]{"weixin.unionid", "weixin.name", "weixin.iconurl", "qq.unionid"}) {
            System.clearProperty("umeng." + key);
        }
    }

    private void loginPage() {
        GoodsNavigator.toLogin(startApp());
        login = next(WxLoginActivity.class);
    }

    /** Opens the entry with this id on the login page's other-login sheet, and the screen it starts. */
    private Activity otherLogin(int entry, Class<? extends Activity> screen) {
        tap(login, R.id.otherLogin);
        dialog(OtherLoginDialog.class).findViewById(entry).performClick();
        // A null screen skips waiting for one; the QQ entry passes null and the caller reads the
        // bind screen itself.
        return screen == null ? null : next(screen);
    }

    /** The screen ended with RESULT_OK, which closes the login page; the account is signed in. */
    private void signedIn(Activity screen, Intent screenRequest, String ddusername) {
        // The backend answers asynchronously, so the screen is waited on before its result code is
        // read.
        until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        returnTo(login, screenRequest, screen);
        assertTrue(login.isFinishing());
        assertEquals(ddusername, AppSettings.getUserName());
    }

    /**
     * Only the number is typed here; the caller types the code afterwards.
     */
    private void sendCode(Activity screen, String mobile) {
        type(screen, R.id.et_account, mobile);
        tap(screen, R.id.getCode);
        passCaptcha(screen);
    }

    @Test
    public void passwordLogin() {
        loginPage();
        Activity pwd = otherLogin(R.id.tv_login_pwd, LoginPwdActivity.class);
        type(pwd, R.id.et_account, "13800000001");
        type(pwd, R.id.et_pwd, "abc12346");
        tap(pwd, R.id.bt_login);
        // The first password is one character off, giving "wrong phone or password" while the
        // screen stays open.
        until(() -> "手机号或密码错误".equals(toast()));
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.et_pwd, "abc12345");
        tap(pwd, R.id.bt_login);
        signedIn(pwd, request, "bfb10001");
    }

    @Test
    public void phoneCodeLogin() {
        loginPage();
        Activity mobile = otherLogin(R.id.tv_login_mobile, LoginActivity.class);
        // Copied because later steps may replace request before signedIn needs this screen's
        // intent.
        Intent mobileRequest = request;
        sendCode(mobile, "13800000001");
        String code = server.smsCode("13800000001");
        type(mobile, R.id.verification_edit, wrong(code));
        tap(mobile, R.id.submit_btn);
        until(() -> "验证码错误".equals(toast()));
        type(mobile, R.id.verification_edit, code);
        tap(mobile, R.id.submit_btn);
        signedIn(mobile, mobileRequest, "bfb10001");
    }

    /** An unknown WeChat account (105) gets a new account with the phone. */
    @Test
    public void bindPhoneFinishesNewWechatAccount() {
        loginPage();
        login.findViewById(R.id.cb_agreement).performClick();
        System.setProperty("umeng.weixin.unionid", "wx-new-0141");
        // The faked WeChat profile's name is the one the new account is expected to get as
        // webname.
        System.setProperty("umeng.weixin.name", "新用户");
        System.setProperty("umeng.weixin.iconurl", url("avatar"));
        tap(login, R.id.bt_login);
        Activity bind = next(BindPhoneActivity.class);
        Intent bindRequest = request;
        sendCode(bind, "13900000141");
        tap(bind, R.id.submit_btn);
        // Submitting before typing a code gives the "please enter the code" toast.
        assertEquals("请输入验证码", toast());
        type(bind, R.id.verification_edit, server.smsCode("13900000141"));
        tap(bind, R.id.submit_btn);
        until(bind::isFinishing);
        // The new account's username is only known from the backend.
        signedIn(bind, bindRequest, (String) server.account("13900000141").get("ddusername"));
        assertEquals("新用户", server.account("13900000141").get("webname"));
        // The code request for a new WeChat account carries type 105 and a token.
        assertTrue(requested("POST /app/v2/send_vcode", "mobile=13900000141, token=tk-1, type=105"));
    }

    /** A known QQ account without a phone (104) gets the phone, unless another account has it. */
    @Test
    public void bindPhoneGivesQqAccountItsPhone() {
        // Set before the QQ entry is tapped so that sign-in yields account bfb10005, which has no
        // phone.
        System.setProperty("umeng.qq.unionid", "qq-union-0005");
        loginPage();
        otherLogin(R.id.tv_login_qq, null);
        Activity bind = next(BindPhoneActivity.class);
        Intent bindRequest = request;
        type(bind, R.id.et_account, "13800000001");
        type(bind, R.id.verification_edit, "123456");
        tap(bind, R.id.submit_btn);
        // 13800000001 already belongs to another account, so binding it fails with "this phone
        // number is already registered".
        until(() -> "该手机号已注册".equals(toast()));
        sendCode(bind, "13900000142");
        type(bind, R.id.verification_edit, server.smsCode("13900000142"));
        tap(bind, R.id.submit_btn);
        // The QQ account keeps its username bfb10005 and now holds the new phone.
        signedIn(bind, bindRequest, "bfb10005");
        assertEquals("13900000142", server.account("13900000142").get("mobile"));
    }

    @Test
    public void inviteCodeAfterRegistering() {
        loginPage();
        tap(login, R.id.ll_container);
        Activity reg = next(RegisterActivityV2.class);
        Intent regRequest = request;
        // Passwords are typed first because sendCode only sets the number.
        type(reg, R.id.et_pwd, "abcd1234");
        type(reg, R.id.et_pwd1, "abcd1234");
        sendCode(reg, "13900000143");
        type(reg, R.id.verification_edit, server.smsCode("13900000143"));
        tap(reg, R.id.tv_register);
        dialog(CheckAgreePrivacyDialog.class).findViewById(R.id.tv_confirm).performClick();
        Activity invite = next(InputInviteInfoActivity.class);
        Intent inviteRequest = request;
        type(invite, R.id.et_invite_code, "ZZ99ZZ");
        tap(invite, R.id.submit_btn);
        // ZZ99ZZ gives "invite code does not exist" and the invite screen stays.
        until(() -> "邀请码不存在".equals(toast()));
        type(invite, R.id.et_invite_code, "AB12CD");
        tap(invite, R.id.submit_btn);
        until(invite::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        // AB12CD makes account 10001 the new account's recommender.
        assertEquals(10001.0, server.account("13900000143").get("tjr_id"));
        returnTo(reg, inviteRequest, invite);
        returnTo(login, regRequest, reg);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordResetThenPasswordLogin() {
        loginPage();
        Activity pwd = otherLogin(R.id.tv_login_pwd, LoginPwdActivity.class);
        tap(pwd, R.id.tv_forget_pwd);
        Activity find = next(FindPwdPhoneActivity.class);
        Intent findRequest = request;
        // Ten digits are refused before any captcha.
        type(find, R.id.et_account, "1380000000");
        tap(find, R.id.getCode);
        assertEquals("请输入11位数字手机号码", toast());
        sendCode(find, "13800000006");
        type(find, R.id.verification_edit, server.smsCode("13800000006"));
        tap(find, R.id.submit_btn);
        Activity reset = next(ChangeNewPassword.class);
        Intent resetRequest = request;
        type(reset, R.id.pwd1, "newpass123");
        type(reset, R.id.pwd2, "newpass123");
        tap(reset, R.id.commitBtn);
        until(reset::isFinishing);
        // Each result is handed back in turn, so reset, recovery and password screens close and
        // the login page closes too.
        returnTo(find, resetRequest, reset);
        returnTo(pwd, findRequest, find);
        assertTrue(pwd.isFinishing());
        assertTrue(login.isFinishing());

        // A new login page opens after the reset, and the new password signs account bfb10006 in
        // there.
        login = next(WxLoginActivity.class);
        pwd = otherLogin(R.id.tv_login_pwd, LoginPwdActivity.class);
        type(pwd, R.id.et_account, "13800000006");
        type(pwd, R.id.et_pwd, "newpass123");
        tap(pwd, R.id.bt_login);
        signedIn(pwd, request, "bfb10006");
    }
}

/*
 * Runs three account-setting flows against the backend, each from the main screen: setting a new
 * password, changing the QQ number with a captcha and SMS code, and changing the referrer. Screens
 * are opened with LoginBase's next, filled with type and pressed with tap, and results are read
 * back from the server's stored accounts and request log. The class subscribes itself to EventBus
 * once logged in and counts AuthSuccessEvent, so the QQ and referrer tests can check that one such
 * event came; the subscription is dropped after each test.
 */
package com.app.bfb.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.register_login.activity.WxLoginActivity;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.ChangeNewPassword;
import com.app.bfb.user_setting.activity.ChangeQQActivity;
import com.app.bfb.user_setting.activity.ChangeReferrerActivity;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;

import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.AuthSuccessEvent;
import unnamed.LoginHelper;
import unnamed.ResultCallback;

/** Issue 9: new password, QQ and referrer, each from the app's start. */
public class AccountSettingsJobsTest extends LoginBase {
    private int authSuccesses;

    @Subscribe
    public void onAuthSuccess(AuthSuccessEvent event) {
        authSuccesses++;
    }

    @After
    public void stopListening() {
        // Runs after every test, including the password test, which never registers.
        EventBus.getDefault().unregister(this);
    }

    /** Logs in as seed account 10003 the way the login screens do, and listens for AuthSuccessEvent. */
    private MainActivity startLoggedIn() {
        MainActivity main = startApp();
        LoginHelper.saveLogin("bfb10003", 10003, "token-10003", main);
        // Registering after saveLogin keeps any event posted by the login itself out of the count.
        EventBus.getDefault().register(this);
        return main;
    }

    /**
     * Calls one ApiClient route with parameters given as key, value pairs and runs the app until
     * the callback answers. For example "mobile", m, "type", "103" becomes {mobile=m, type=103},
     * keys sorted by the TreeMap; an odd number of parameters throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static <T> T call(BiConsumer<Map<String, String>, ResultCallback<T>> route, String... params) {
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        AtomicReference<T> answer = new AtomicReference<>();
        route.accept(map, new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.set(result);
            }

            @Override
            public void onFailure(String msg) {
                // A failure message from the route becomes a test failure.
                throw new AssertionError(msg);
            }
        });
        // until gives up after 5 s; a success with a null result reads the same as no answer and
        // fails below.
        until(() -> answer.get() != null);
        assertNotNull("no answer from the backend", answer.get());
        return answer.get();
    }

    /** A new account, registered through the app's client as the register screen does. */
    private SMSCodeInfoV2 registered(String mobile, String pwd) {
        ApiClient api = ApiClient.getInstance();
        // Same steps as the register screen: send a code, check it to get a code token, then
        // register with that token; the server reports the code it sent.
        call(api::sendVerifyCode, "mobile", mobile, "type", "103", "area_code", "86", "imageId", "i", "token", "t");
        BasicInfo<SMSCodeInfo> checked = call(api::checkSmsCode, "mobile", mobile, "code", server.smsCode(mobile), "type", "1", "area_code", "86");
        BasicResult<SMSCodeInfoV2> reg = call(api::register, "mobile", mobile, "code_token", checked.data.codeToken,
                "pwd", pwd, "confirmPwd", pwd, "recommender", "", "recommender_type", "0", "area_code", "86");
        return reg.results;
    }

    @Test
    public void newPasswordChecksStrengthAndEqualityThenLogsOut() {
        MainActivity main = startApp();
        SMSCodeInfoV2 account = registered("13900000021", "abcd1234");
        LoginHelper.saveLogin(account.user.ddusername, account.user.id, account.token, main);
        ChangeNewPassword.start(main, account.codeToken, "13900000021", "86");
        Activity page = next(ChangeNewPassword.class);
        TextView error = page.findViewById(R.id.tv_pwd_error);
        // This first password is refused as too short, so commit stays disabled.
        type(page, R.id.pwd1, "new123");
        type(page, R.id.pwd2, "new12345");
        assertFalse(page.findViewById(R.id.commitBtn).isEnabled());
        // Moving focus from the first field to the second is what brings the error into view.
        page.findViewById(R.id.pwd1).requestFocus();
        page.findViewById(R.id.pwd2).requestFocus();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(R.string.password_too_short_tip), error.getText());

        // The longer password clears the error while the fields still differ, so the next tap is
        // allowed and ends in the mismatch toast.
        type(page, R.id.pwd1, "new1234567");
        assertEquals(View.GONE, error.getVisibility());
        tap(page, R.id.commitBtn);
        assertEquals("两次输入的密码不一致", toast());
        type(page, R.id.pwd2, "new1234567");
        tap(page, R.id.commitBtn);
        until(page::isFinishing);
        assertEquals("new1234567", server.account("13900000021").get("pwd"));
        // After the change the screen finishes with result 1001, drops the session and starts the
        // login screen.
        assertEquals(1001, shadowOf(page).getResultCode());
        assertFalse(AppSettings.hasAccessToken());
        assertEquals("密码修改成功", toast());
        next(WxLoginActivity.class);
    }

    @Test
    public void changeQqThroughCaptchaAndCode() {
        MainActivity main = startLoggedIn();
        main.startActivity(new Intent(main, ChangeQQActivity.class));
        Activity page = next(ChangeQQActivity.class);
        TextView hint = page.findViewById(R.id.verification_code_hint);
        // The hint is filled from the account's masked phone, which arrives asynchronously.
        until(() -> hint.getText().toString().contains("****"));
        assertEquals("验证码将发送至 +86 138****0003", hint.getText().toString());

        // getCode first opens the captcha page; passCaptcha answers it and waits until getCode is
        // disabled.
        tap(page, R.id.getCode);
        passCaptcha(page);
        assertTrue(((TextView) page.findViewById(R.id.getCode)).getText().toString().startsWith("重新发送("));
        String code = server.smsCode("13800000003");
        type(page, R.id.qqEdit, "55501234");
        // wrong turns a leading 1 into 2 and any other first digit into 1, so 123456 becomes
        // 223456 and 456789 becomes 156789.
        type(page, R.id.verification_edit, wrong(code));
        tap(page, R.id.submit_btn);
        Dialog ask = dialog(HintDialogV2.class);
        assertEquals("确定将QQ修改为 55501234 吗？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
        // The wrong code is refused only after the confirm dialog, and the page stays open.
        until(() -> "验证码错误".equals(toast()));
        assertFalse(page.isFinishing());

        type(page, R.id.verification_edit, code);
        run(1000);
        tap(page, R.id.submit_btn);
        dialog(HintDialogV2.class).findViewById(R.id.tv_confirm).performClick();
        until(page::isFinishing);
        // The successful change posts one AuthSuccessEvent.
        assertEquals(1, authSuccesses);
        assertEquals("QQ号修改成功", toast());
        assertEquals("55501234", server.account("13800000003").get("qq"));
        // Sixty seconds of looper time let the resend countdown run out, and the button label
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", ((TextView) page.findViewById(R.id.getCode)).getText().toString());
    }

    @Test
    public void changeReferrerRefusesUnknownAndAsksType() {
        MainActivity main = startLoggedIn();
        ChangeReferrerActivity.start(main, AppSettings.getAccessToken());
        Activity page = next(ChangeReferrerActivity.class);
        // An unknown code is refused with a toast.
        type(page, R.id.tjrEdit, "ZZ99ZZ");
        tap(page, R.id.submit);
        until(() -> toast() != null);
        assertEquals("推荐人不存在", toast());

        type(page, R.id.tjrEdit, "13800000003");
        tap(page, R.id.submit);
        Dialog choose = dialog(HintDialogV2.class);
        // In the type choice the cancel button carries the QQ label; choosing it sends tjrtype=1
        // with the referrer name, as the request log shows.
        assertEquals("QQ号", ((TextView) choose.findViewById(R.id.tv_cancel)).getText().toString());
        choose.findViewById(R.id.tv_cancel).performClick();
        until(page::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("tjrname=13800000003, tjrtype=1")));
        assertEquals(1, authSuccesses);
        // The stored referrer id is compared with a double value, so the account map must hold it
        // as a Double.
        assertEquals(10002.0, server.account("13800000003").get("tjr_id"));
    }
}

/*
 * Drives the login, code-login, registration and password-recovery screens against the test server
 * and checks the toasts, the token stored in AccountManager and which screen starts next. Each
 * test fills fields with type, clicks a button, then either reads the latest toast at once, when
 * the check happens on the device, or waits for it, when the answer comes from the server. A
 * screen reached by navigation is built by next from the intent the previous screen started, so
 * next only works after the click that starts that screen. Logging in with the existing phone
 * gives token id "1"; a newly made account must get another id.
 */
package com.alnefen.archmage.ui.activitys.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alnefen.archmage.R;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.widget.views.CountdownView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Logging in (A1, A2, A18), registering (A3) and a forgotten password (A4). */
public class LoginTest extends AccountTestCase {

    @Test
    public void passwordLoginOpensHomeAndTheWeChatButtonOnlyToasts() {
        LoginMainActivity login = open(LoginMainActivity.class);
        login.findViewById(R.id.login_main_btn_wechet_login).performClick();
        // The WeChat button is expected to do nothing but show a toast, and this is checked before
        // any field is filled.
        assertEquals("微信登录", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_main_et_username, "13800138000");
        EditText password = login.findViewById(R.id.login_main_et_password);
        // The keyboard's send action submits like the button does. An empty password is refused on
        // the device, so the toast is already there and no wait is needed.
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("654321");
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A wrong password is judged by the server, so the test waits for the error toast, and no
        // token may be stored afterwards.
        waitForToast("密码错误");
        assertNull(AccountManager.getTokenInfo());

        password.setText("123456");
        login.findViewById(R.id.login_main_btn_login).performClick();
        // The login reply arrives asynchronously. The token's id and the closed login screen can
        // only be checked once a token is stored.
        waitUntil(() -> AccountManager.getTokenInfo() != null);
        assertEquals("1", AccountManager.getTokenInfo().getId());
        assertTrue(login.isFinishing());
        started(HomeActivity.class);
    }

    @Test
    public void codeLoginCountsDownAndLogsIn() {
        LoginVerificationCodeActivity login = open(LoginVerificationCodeActivity.class);
        type(login, R.id.login_vcode_et_username, "13800138000");
        CountdownView send = login.findViewById(R.id.login_vcode_send_verification_code);
        // After a successful send, the countdown view is disabled and shows the seconds left
        // followed by " 秒".
        send.performClick();
        waitForToast("验证码发送成功");
        assertFalse(send.isEnabled());
        // The seconds are parsed from the label, and the main looper is then advanced by three
        // seconds. For example, a label of 60 秒 gives 60 and must then read 57 秒, so the countdown
        // drops one per second of looper time.
        int left = Integer.parseInt(send.getText().toString().replace(" 秒", ""));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals((left - 3) + " 秒", send.getText().toString());

        // The code is read back from the test server for that phone, so it is never written into
        // the test.
        type(login, R.id.login_vcode_et_verification_code, server.smsCode("13800138000"));
        login.findViewById(R.id.login_vcode_btn_next).performClick();
        waitForToast("欢迎：13800138000");
        assertEquals("1", AccountManager.getTokenInfo().getId());
        started(HomeActivity.class);
    }

    @Test
    public void aCodeReplyWithoutItsStatusStopsTheCountdown() {
        // The code endpoint now replies with a message but no status field. The client must report
        // a parse error and enable the countdown again instead of leaving it locked.
        server.register("user/getCode", request -> Collections.singletonMap("message", "验证码发送成功"));
        LoginVerificationCodeActivity login = open(LoginVerificationCodeActivity.class);
        type(login, R.id.login_vcode_et_username, "13800138000");
        CountdownView send = login.findViewById(R.id.login_vcode_send_verification_code);
        send.performClick();
        waitForToast("status解析错误");
        assertTrue(send.isEnabled());

        // The replaced endpoint is still in force, so the recovery screen gets the same broken
        // reply and its countdown must also come back enabled.
        RetrievePasswordVerificationCodeActivity verify = open(RetrievePasswordVerificationCodeActivity.class);
        type(verify, R.id.rpassword_vcode_et_username, "13800138000");
        CountdownView resend = verify.findViewById(R.id.rpassword_vcode_send_verification_code);
        // Clearing the earlier toast means the wait below can only be met by the recovery screen's
        // own error.
        ShadowToast.reset();
        resend.performClick();
        waitForToast("status解析错误");
        assertTrue(resend.isEnabled());
    }

    @Test
    public void registeringRefusesATakenPhoneAWrongCodeAndUnequalPasswords() {
        RegisteActivity registe = open(RegisteActivity.class);
        CountdownView send = registe.findViewById(R.id.login_registe_send_verification_code);
        type(registe, R.id.login_registe_et_username, "13800138000");
        send.performClick();
        // The demo phone is already registered, so sending is refused and the server must hold no
        // code for it.
        waitForToast("当前用户已注册");
        assertNull(server.smsCode("13800138000"));

        type(registe, R.id.login_registe_et_username, "13900000001");
        send.performClick();
        waitForToast("验证码发送成功");
        assertFalse(send.isEnabled());
        String code = server.smsCode("13900000001");
        registe.findViewById(R.id.login_registe_box_agreement).performClick();
        // The test picks a code that surely differs from the real one: 111111 when the real code
        // is 000000, and 000000 otherwise.
        type(registe, R.id.login_registe_et_verification_code, code.equals("000000") ? "111111" : "000000");
        registe.findViewById(R.id.login_registe_btn_next).performClick();
        waitForToast("验证码错误");
        type(registe, R.id.login_registe_et_verification_code, code);
        registe.findViewById(R.id.login_registe_btn_next).performClick();

        // Only the correct code starts the password screen, which next builds from that intent.
        RegisteSetPasswordActivity password = next(RegisteSetPasswordActivity.class);
        type(password, R.id.registe_set_et_password1, "abc123");
        type(password, R.id.registe_set_et_password2, "abc124");
        password.findViewById(R.id.registe_set_password_btn_next).performClick();
        // Unequal passwords are caught on the device, so the toast is read without waiting.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(password, R.id.registe_set_et_password2, "abc123");
        password.findViewById(R.id.registe_set_password_btn_next).performClick();
        waitForToast("注册成功");
        // A successful registration also closes the first registration screen and starts the login
        // screen with the new phone filled in.
        assertTrue(registe.isFinishing());

        LoginMainActivity login = next(LoginMainActivity.class);
        assertEquals("13900000001", text(login, R.id.login_main_et_username));
        type(login, R.id.login_main_et_password, "abc123");
        login.findViewById(R.id.login_main_btn_login).performClick();
        waitUntil(() -> AccountManager.getTokenInfo() != null);
        // The freshly registered account logs in with its new password and gets a token id other
        // than the demo account's.
        assertNotEquals("1", AccountManager.getTokenInfo().getId());
    }

    @Test
    public void aForgottenPasswordIsSetAnewAndLogsIn() {
        RetrievePasswordVerificationCodeActivity verify = open(RetrievePasswordVerificationCodeActivity.class);
        type(verify, R.id.rpassword_vcode_et_username, "13800138000");
        verify.findViewById(R.id.rpassword_vcode_send_verification_code).performClick();
        waitForToast("验证码发送成功");
        type(verify, R.id.rpassword_vcode_et_verification_code, server.smsCode("13800138000"));
        verify.findViewById(R.id.rpassword_vcode_btn_next).performClick();

        RetrievePasswordActivity reset = next(RetrievePasswordActivity.class);
        // An empty new password is refused on the device before any request is sent.
        reset.findViewById(R.id.rpassword_btn_next).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.rpassword_et_password1, "newpass1");
        type(reset, R.id.rpassword_et_password2, "newpass1");
        reset.findViewById(R.id.rpassword_btn_next).performClick();
        // Setting the new password logs the demo account straight in, so the welcome toast and a
        // token with the demo id follow.
        waitForToast("欢迎：13800138000");
        assertEquals("1", AccountManager.getTokenInfo().getId());
        started(HomeActivity.class);
    }
}

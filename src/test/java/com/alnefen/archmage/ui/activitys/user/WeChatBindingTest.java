/*
 * Checks WeChat binding. bindPhone starts the binding screen through the same start call the
 * WeChat login uses, passing an id, a nickname, a token and a head-image URL on the test server.
 * It then types a new phone and ticks the agreement box. One test swaps endpoints for empty
 * replies and expects the generic server error. The other runs from code to password and checks
 * that the new account carries the WeChat nickname and an uploaded head image.
 */
package com.alnefen.archmage.ui.activitys.user;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alnefen.archmage.R;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.wechats.WeChatBindPhoneActivity;
import com.alnefen.archmage.ui.activitys.wechats.WeChatSetPassWordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** WeChat binding (A17): a phone, then a password; the account is made from the WeChat profile and logged in. */
public class WeChatBindingTest extends AccountTestCase {

    /** The binding screen as the WeChat login opens it, with the phone typed and the agreement ticked. */
    private static WeChatBindPhoneActivity bindPhone() {
        LoginMainActivity login = open(LoginMainActivity.class);
        // start is called with the login screen, so next then builds the binding screen from the
        // intent the login screen started.
        WeChatBindPhoneActivity.start(login, "wx-openid-7", "微信用户", "1", "wx-token",
                System.getProperty("archmage.host") + "img/head-demo.png");
        WeChatBindPhoneActivity bind = next(WeChatBindPhoneActivity.class);
        type(bind, R.id.wechat_bindphone_et_username, "13900000003");
        bind.findViewById(R.id.wechat_bindphone_box_agreement).performClick();
        return bind;
    }

    @Test
    public void emptyRepliesShowTheServerError() {
        WeChatBindPhoneActivity bind = bindPhone();
        // With the handler returning null, both the send step and the check step must show the
        // app's generic server error string.
        server.register("user/findUserByPhone", request -> null);
        bind.findViewById(R.id.wechat_bindphone_send_verification_code).performClick();
        waitForToast(bind.getString(R.string.http_server_error));

        server.register("user/checkCode", request -> null);
        type(bind, R.id.wechat_bindphone_et_verification_code, "123456");
        // Clearing toasts ensures the second wait sees the error from the check step, not the one
        // left from sending.
        ShadowToast.reset();
        bind.findViewById(R.id.wechat_bindphone_btn_next).performClick();
        waitForToast(bind.getString(R.string.http_server_error));
    }

    @Test
    public void aBoundPhoneAndPasswordMakeTheAccountAndLogIn() {
        WeChatBindPhoneActivity bind = bindPhone();
        bind.findViewById(R.id.wechat_bindphone_send_verification_code).performClick();
        // No toast is awaited here; the code appearing on the server shows that sending has
        // finished.
        waitUntil(() -> server.smsCode("13900000003") != null);
        type(bind, R.id.wechat_bindphone_et_verification_code, server.smsCode("13900000003"));
        bind.findViewById(R.id.wechat_bindphone_btn_next).performClick();

        WeChatSetPassWordActivity password = next(WeChatSetPassWordActivity.class);
        type(password, R.id.wechat_set_et_password1, "wx1234");
        type(password, R.id.wechat_set_et_password2, "wx1234");
        password.findViewById(R.id.wechat_set_password_btn_next).performClick();
        waitForToast("欢迎：13900000003");
        // The account is newly made, so its id differs from the demo account's.
        assertNotEquals("1", AccountManager.getTokenInfo().getId());
        started(HomeActivity.class);

        HomeActivity home = meTab();
        waitUntil(() -> "微信用户".equals(text(home, R.id.me_tv_name)));
        // The stored head path points into the server's upload area, which shows that the WeChat
        // head image was uploaded.
        assertTrue(AccountManager.getUserInfo().getHeadPath().startsWith("upload/head/"));
    }
}

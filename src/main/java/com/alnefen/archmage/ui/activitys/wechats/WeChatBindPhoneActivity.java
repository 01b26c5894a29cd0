/*
 * Collects and verifies a phone number to bind to a WeChat profile before opening the
 * password-setting screen. start passes five WeChat values as extras. Tapping send first asks the
 * server whether the phone is already registered, and only a reply that passes that check starts
 * the countdown and requests a code. Tapping next checks the agreement box, the phone format and a
 * non-empty code, then submits phone and code; on a success status the five extras and the phone
 * go to WeChatSetPassWordActivity. The countdown view is shared state: it is started when a code
 * is requested and stopped when a send or check fails or a check succeeds.
 */
package com.alnefen.archmage.ui.activitys.wechats;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.json.AppJson;
import com.alnefen.archmage.http.request.CheckCodeApi;
import com.alnefen.archmage.http.request.FindUserByPhoneApi;
import com.alnefen.archmage.http.request.GetCodeApi;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.archmage.utils.CheckUtil;
import com.alnefen.archmage.widget.views.CountdownView;
import com.alnefen.base.BaseDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 微信登录 -> 绑定手机号 -> 设置新密码
 */
public class WeChatBindPhoneActivity extends AppActivity {

    /**
     * 标题栏
     */
    private TitleBar mWechatBindphoneTitlebar;
    /**
     * 标题
     */
    private AppCompatTextView mWechatBindphoneTvTitle;
    /**
     * 副标题
     */
    private AppCompatTextView mWechatBindphoneTvInfo;
    /**
     * 绑定信息
     */
    private LinearLayout mWechatBindphoneLlayout1;
    /**
     * 手机号
     */
    private AppCompatEditText mWechatBindphoneEtUsername;
    /**
     * 验证码栏
     */
    private TextInputLayout mWechatBindphoneVerificationCodeInputlayout;
    /**
     * 验证码
     */
    private AppCompatEditText mWechatBindphoneEtVerificationCode;
    /**
     * 发送验证码倒计时
     */
    CountdownView mWechatBindphoneSendVerificationCode;
    /**
     * 下一步
     */
    private AppCompatButton mWechatBindphoneBtnNext;
    /**
     * 勾选服务条款
     */
    private CheckBox mWechatBindphoneBoxAgreement;
    /**
     * 已阅读
     */
    private AppCompatTextView mWechatBindphoneTvHint1;
    /**
     * 服务条款
     */
    private AppCompatTextView mWechatBindphoneTvServiceAgreement;
    /**
     * 并
     */
    private AppCompatTextView mWechatBindphoneTvAnd;
    /**
     * 隐私政策
     */
    private AppCompatTextView mWechatBindphoneTvPrivacyProtection;

    /**
     * Holds the wait dialog shown by postCheckCodeApi so that its delayed success and failure
     * callbacks can dismiss it; it stays null until the first check is submitted.
     */
    BaseDialog waitDialog;


    /**
     * Launches the screen only when all five values are non-empty; for example an empty avatar
     * makes the call return silently, with no activity started and no message shown.
     */
    public static void start(Context context, String id, String name, String sex, String token, String avatar) {
        if (
                TextUtils.isEmpty(id)
                        || TextUtils.isEmpty(name)
                        || TextUtils.isEmpty(sex)
                        || TextUtils.isEmpty(token)
                        || TextUtils.isEmpty(avatar)
        ) {
            return;
        }
        // These extra keys must match the ones read back in postCheckCodeApi, which forwards them
        // to the password screen, so renaming one here breaks that hand-off.
        Intent intent = new Intent(context, WeChatBindPhoneActivity.class);
        intent.putExtra("WECHAT_ID", id);
        intent.putExtra("WECHAT_NAME", name);
        intent.putExtra("WECHAT_SEX", sex);
        intent.putExtra("WECHAT_TOKEN", token);
        intent.putExtra("WECHAT_AVATAR", avatar);
        context.startActivity(intent);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.wechat_bingphone_activity;
    }

    @Override
    protected void initView() {
        mWechatBindphoneTitlebar = findViewById(R.id.wechat_bindphone_titlebar);
        mWechatBindphoneTvTitle = findViewById(R.id.wechat_bindphone_tv_title);
        mWechatBindphoneTvInfo = findViewById(R.id.wechat_bindphone_tv_info);
        mWechatBindphoneLlayout1 = findViewById(R.id.wechat_bindphone_llayout1);
        mWechatBindphoneEtUsername = findViewById(R.id.wechat_bindphone_et_username);
        mWechatBindphoneVerificationCodeInputlayout = findViewById(R.id.wechat_bindphone_verification_code_inputlayout);
        mWechatBindphoneEtVerificationCode = findViewById(R.id.wechat_bindphone_et_verification_code);
        mWechatBindphoneSendVerificationCode = findViewById(R.id.wechat_bindphone_send_verification_code);
        mWechatBindphoneBtnNext = findViewById(R.id.wechat_bindphone_btn_next);
        mWechatBindphoneBoxAgreement = findViewById(R.id.wechat_bindphone_box_agreement);
        mWechatBindphoneTvHint1 = findViewById(R.id.wechat_bindphone_tv_hint1);
        mWechatBindphoneTvServiceAgreement = findViewById(R.id.wechat_bindphone_tv_ServiceAgreement);
        mWechatBindphoneTvAnd = findViewById(R.id.wechat_bindphone_tv_and);
        mWechatBindphoneTvPrivacyProtection = findViewById(R.id.wechat_bindphone_tv_PrivacyProtection);

        // Only next and send get click handling; both are routed to onClick, while the agreement
        // texts have no handler here.
        setOnClickListener(R.id.wechat_bindphone_btn_next, R.id.wechat_bindphone_send_verification_code);
    }

    /**
     * Nothing is loaded up front; the WeChat values are read from the extras only after a code
     * check succeeds, and everything else comes from user input.
     */
    @Override
    protected void initData() {

    }

    /**
     * Both branches test the agreement box before the phone, so an unchecked box reports the
     * agreement message even when the phone is also invalid.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击下一步
            case R.id.wechat_bindphone_btn_next: {
                // Checks run in the order agreement, phone, code; the first failing check toasts
                // and returns before any request is made.
                if(!mWechatBindphoneBoxAgreement.isChecked()){
                    toast("请阅读并勾选页面协议");
                    return;
                }
                String username = mWechatBindphoneEtUsername.getText().toString();
                if (!CheckUtil.checkPhone(username)) {
                    toast("请输入正确手机号");
                    return;
                }
                // 验证码是否为空
                String code = mWechatBindphoneEtVerificationCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    toast("请输入验证码");
                    return;
                }
                // 调用核验code接口
                postCheckCodeApi(username, code);

            }
            break;
            // 点击发送验证码
            case R.id.wechat_bindphone_send_verification_code: {
                if(!mWechatBindphoneBoxAgreement.isChecked()){
                    toast("请阅读并勾选页面协议");
                    return;
                }
                // Sending a code needs the same agreement and phone checks as next, but the code
                // field is not read here.
                String username = mWechatBindphoneEtUsername.getText().toString();
                if (!CheckUtil.checkPhone(username)) {
                    toast("请输入正确手机号");
                    return;
                }
                //  查看手机号是否被绑定
                postFindUserByPhoneApi(username);
            }
            break;
            default:
                break;
        }
    }

    /**
     * First step of sending a code: the registration lookup decides whether the countdown starts
     * and whether postGetCodeApi runs at all.
     */
    private void postFindUserByPhoneApi(String phone) {
        EasyHttp.post(WeChatBindPhoneActivity.this)
                .api(new FindUserByPhoneApi().setPhone(phone))
                .request(new HttpCallback<AppJson>(WeChatBindPhoneActivity.this) {
                    @Override
                    public void onSucceed(AppJson result) {
                        super.onSucceed(result);
                        // Only a non-empty message other than the registered-user text counts as
                        // an unbound phone. An empty message or that exact text just toasts the
                        // message and sends no code; an empty reply toasts the server error.
                        if (result == null
                                || TextUtils.isEmpty(result.getMessage())
                                || result.getMessage().equals("当前用户已注册")) {
                            toast(result == null ? getString(R.string.http_server_error) : ""+result.getMessage());
                        }else  {
                            // 当前手机号未被绑定
                            mWechatBindphoneSendVerificationCode.setTotalTime(60);
                            // The countdown starts before the code request returns; postGetCodeApi
                            // stops it again if sending fails, so a failed send does not leave it
                            // running.
                            mWechatBindphoneSendVerificationCode.start();
                            postGetCodeApi(phone);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed lookup shows the exception text and never reaches the countdown
                        // or the code request.
                        toast(""+e.getMessage());
                    }
                });
    }

    /**
     * Second step: submits phone and code while a wait dialog is shown, then acts on the reply
     * only after a short delay.
     */
    @CheckNet
    private void postCheckCodeApi(String username, String code) {
        waitDialog = new WaitDialog.Builder(WeChatBindPhoneActivity.this)
                .show();

        EasyHttp.post(WeChatBindPhoneActivity.this)
                .api(new CheckCodeApi().setPhone(username)
                        .setCode(code))
                .request(new HttpCallback<LoginException>(WeChatBindPhoneActivity.this) {
                    @Override
                    public void onSucceed(LoginException result) {
                        super.onSucceed(result);
                        // Both callbacks wait 200 before dismissing the dialog, so it stays
                        // visible at least that long even when the reply is immediate.
                        postDelayed(() -> {
                            waitDialog.dismiss();
                            if (result != null) {
                                // This comparison ignores case, so "SUCCESS" and "Success" both
                                // count as a valid code.
                                if (result.getStatus().equalsIgnoreCase("success")) {
                                    // Stopping the countdown before leaving means it does not keep
                                    // running once the code has been accepted.
                                    mWechatBindphoneSendVerificationCode.stop();
                                    // 跳转到设置密码页面
                                    WeChatSetPassWordActivity.start(WeChatBindPhoneActivity.this
                                            , getString("WECHAT_ID")
                                            , getString("WECHAT_NAME")
                                            , getString("WECHAT_SEX")
                                            , getString("WECHAT_TOKEN")
                                            , getString("WECHAT_AVATAR")
                                            , username);
                                    // Returning here skips the stop and the failure toast below,
                                    // which only the non-success paths should reach.
                                    return;
                                }
                            }
                            // Reached both when the status is not success and when the result
                            // carries no success status. The server message is then shown as is,
                            // and an empty reply shows the server error.
                            mWechatBindphoneSendVerificationCode.stop();
                            toast(result == null ? getString(R.string.http_server_error) : ""+result.getMessage());
                        }, 200);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                            waitDialog.dismiss();
                            // A transport failure stops the countdown and shows a fixed message
                            // instead of the exception text, unlike the lookup's failure handler.
                            mWechatBindphoneSendVerificationCode.stop();
                            toast("核验失败");
                        }, 200);

                    }
                });



    }

    /**
     * Requests the code itself; it is called only after the lookup accepted the phone and the
     * countdown was started.
     */
    @CheckNet
    private void postGetCodeApi(String phone) {
        EasyHttp.post(WeChatBindPhoneActivity.this)
                .api(new GetCodeApi().setPhone(phone + ""))
                .request(new HttpCallback<AppJson>(WeChatBindPhoneActivity.this) {
                    @Override
                    public void onSucceed(AppJson result) {
                        super.onSucceed(result);
                        if (result != null) {
                            // Unlike the check step, this comparison is case-sensitive, so only
                            // exactly "success" counts as sent and returns without any message.
                            if (result.getStatus().equals("success")) {
                                return;
                            }
                        }
                        // Any other reply, including an empty one, shows the same send-failed
                        // message and stops the countdown started by the lookup.
                        toast("发送失败");
                        mWechatBindphoneSendVerificationCode.stop();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A transport failure is handled exactly like a rejected reply: the same
                        // message and the countdown is stopped.
                        toast("发送失败");
                        mWechatBindphoneSendVerificationCode.stop();
                    }
                });
    }
}

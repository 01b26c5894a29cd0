/*
 * Runs the phone-registration screen: the user enters a phone number, requests an SMS code, types
 * it, accepts the agreement and moves on to setting a password. Tapping the send-code view first
 * asks the server whether the number is already registered through okFindUserByPhoneApi, and only
 * then requests a code through okGetCodeApi. The next button validates the input, shows the shared
 * wait dialog and calls okCheckCodeApi. If the code is accepted, that call opens
 * RegisteSetPasswordActivity with the phone number. The countdown view and the wait dialog are the
 * shared state, and the request callbacks start, stop or dismiss them.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.json.AppJson;
import com.alnefen.archmage.http.request.CheckCodeApi;
import com.alnefen.archmage.http.request.FindUserByPhoneApi;
import com.alnefen.archmage.http.request.GetCodeApi;
import com.alnefen.archmage.ui.activitys.PrivacyProtectionActivity;
import com.alnefen.archmage.ui.activitys.ServiceAgreementActivity;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.archmage.utils.CheckUtil;
import com.alnefen.archmage.widget.views.CountdownView;
import com.alnefen.base.BaseDialog;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisteActivity extends AppActivity implements View.OnClickListener {

    private TitleBar mLoginRegisteTitlebar;
    private AppCompatEditText mLoginRegisteEtUsername;
    private AppCompatEditText mLoginRegisteEtVerificationCode;
    /**
     * Package-private, unlike the other views. It is started only when a code request reports
     * success, and stopped after every failed code request and after every code check, whatever
     * its result.
     */
    CountdownView mLoginRegisteSendVerificationCode;
    private AppCompatButton mLoginRegisteBtnNext;
    private CheckBox mLoginRegisteBoxAgreement;
    private AppCompatTextView mLoginRegisteTvServiceAgreement,mLoginRegisteTvPrivacyProtection;
    /**
     * Created lazily on the first valid next tap and kept for the life of the activity, so later
     * taps reuse the same dialog.
     */
    BaseDialog waitDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_login_registe;
    }

    @Override
    protected void initView() {
        // onClick and the request callbacks read these fields, so they must be bound before any
        // click arrives.
        mLoginRegisteTitlebar = findViewById(R.id.login_registe_titlebar);
        mLoginRegisteEtUsername = findViewById(R.id.login_registe_et_username);
        mLoginRegisteEtVerificationCode = findViewById(R.id.login_registe_et_verification_code);
        mLoginRegisteSendVerificationCode = findViewById(R.id.login_registe_send_verification_code);
        mLoginRegisteBtnNext = findViewById(R.id.login_registe_btn_next);
        mLoginRegisteBoxAgreement = findViewById(R.id.login_registe_box_agreement);
        mLoginRegisteTvServiceAgreement = findViewById(R.id.login_registe_tv_ServiceAgreement);
        mLoginRegisteTvPrivacyProtection = findViewById(R.id.login_registe_tv_PrivacyProtection);

        // The agreement box is registered here, but onClick has no case for its id, so its taps
        // fall through to default. The box still toggles its own checked state, which the next
        // step reads.
        setOnClickListener(R.id.login_registe_tv_PrivacyProtection,
                R.id.login_registe_send_verification_code,
                R.id.login_registe_btn_next,
                R.id.login_registe_box_agreement,
                R.id.login_registe_tv_ServiceAgreement);
    }

    /**
     * Nothing is preloaded; all work begins from clicks.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_registe_tv_PrivacyProtection: {
                startActivity(PrivacyProtectionActivity.class);
            }
            break;
            case R.id.login_registe_send_verification_code: {
                // The number is validated locally before any request, so an invalid entry only
                // shows a toast and sends nothing.
                String username = mLoginRegisteEtUsername.getText().toString();
                if (!CheckUtil.checkPhone(username)){
                    toast("请输入正确手机号");
                    return;
                }
                // Sending a code is a two-step chain: the registration lookup must pass before
                // okGetCodeApi is called.
                okFindUserByPhoneApi(username);
            }
            break;
            //下一步
            case R.id.login_registe_btn_next: {
                String username = mLoginRegisteEtUsername.getText().toString();
                if (!CheckUtil.checkPhone(""+username)) {
                    toast("请输入正确手机号");
                    return;
                }
                // The code is only checked for being non-empty here; whether it is correct is
                // decided by okCheckCodeApi.
                if (TextUtils.isEmpty(mLoginRegisteEtVerificationCode.getText().toString())) {
                    toast("请输入验证码");
                    return;
                }
                // The agreement check comes last, so the dialog is shown and the request sent only
                // when all three checks pass.
                if (!mLoginRegisteBoxAgreement.isChecked()) {
                    toast("请阅读并同意《大法师用户协议》");
                    return;
                }
                // The dialog is built only while the field is null and shown on every tap. Later
                // taps reuse it, and the okCheckCodeApi callbacks dismiss it, so it must exist
                // before that request is sent.
                if (waitDialog==null){
                    waitDialog = new WaitDialog.Builder(this)
                            .create();
                }
                waitDialog.show();
                okCheckCodeApi(username);
            }
            break;
            case R.id.login_registe_tv_ServiceAgreement: {
                startActivity(ServiceAgreementActivity.class);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 验证该手机号 是否已经注册
     * @param phone 手机号
     */
    @CheckNet
    private void okFindUserByPhoneApi(String phone){
        // Posts the phone number and decides from the reply's message text whether a code may be
        // requested.
        EasyHttp.post(this)
                .api(new FindUserByPhoneApi()
                        .setPhone(phone))
                .request(new HttpCallback<AppJson>(this) {
                    @Override
                    public void onSucceed(AppJson result) {
                        super.onSucceed(result);
                        // A code is requested only when the result is non-null, its message is
                        // non-empty, and the message differs from the already-registered text. Any
                        // other case, including a null result, goes to the toast below.
                        if (result!=null&&!TextUtils.isEmpty(result.getMessage())&&!result.getMessage().equals("当前用户已注册")){
                            okGetCodeApi(phone);
                        }else {
                            // With a null result the concatenation shows the literal text "null"
                            // rather than throwing.
                            toast(""+(result == null ? null : result.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Network or parse failures just show the exception message, and no code
                        // is requested.
                        toast(""+e.getMessage());
                    }
                });
    }

    /**
     * 获取验证码
     * @param phone 手机号
     */
    @CheckNet
    final void okGetCodeApi(String phone){
        // The reply is taken as a raw string and parsed twice: first with Gson to catch an "error"
        // status, then as a JSONObject to read status and message.
        EasyHttp.post(this)
                .api(new GetCodeApi()
                .setPhone(""+phone))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        LoginException loginException = new Gson().fromJson(result, LoginException.class);
                        // The comparison ignores case, so "ERROR" or "Error" also stop the
                        // countdown and show the server message.
                        if ("error".equalsIgnoreCase(loginException.getStatus())){
                            mLoginRegisteSendVerificationCode.stop();
                            toast(""+loginException.getMessage());
                        }else {
                            Log.i("onSucceed", "result == "+result);
                            // Each parsing failure below stops the countdown and returns without a
                            // toast, so the user may see no feedback.
                            JSONObject regInfo = null;
                            try {
                                regInfo = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mLoginRegisteSendVerificationCode.stop();
                                return;
                            }
                            String status = null;
                            try {
                                status = (String) regInfo.get("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mLoginRegisteSendVerificationCode.stop();
                                return;
                            }
                            // An empty or missing status is reported with a fixed toast, and the
                            // countdown is stopped.
                            if (TextUtils.isEmpty(status)){
                                toast("status == null");
                                mLoginRegisteSendVerificationCode.stop();
                                return;
                            }
                            try {
                                // Only a "success" status, in any case, starts the countdown.
                                // Other statuses show the message but leave the countdown as it
                                // is.
                                if (status.equalsIgnoreCase("success")) {
                                    toast("" + regInfo.get("message"));
                                    mLoginRegisteSendVerificationCode.start();
                                } else {
                                    toast("" + regInfo.get("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mLoginRegisteSendVerificationCode.stop();
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(""+e.getMessage());
                        // A failed request stops the countdown so the user can try again.
                        mLoginRegisteSendVerificationCode.stop();
                    }
                });
    }

    /**
     * 验证验证码
     * @param phone 手机号
     */
    @CheckNet
    private void okCheckCodeApi(String phone){
        // The code is read from the input field when the request is built, so edits made after the
        // tap are not sent.
        EasyHttp.post(RegisteActivity.this)
                .api(new CheckCodeApi()
                        .setPhone(phone)
                        .setCode(mLoginRegisteEtVerificationCode.getText().toString()))
                .request(new HttpCallback<LoginException>(this) {
                    @Override
                    public void onSucceed(LoginException result) {
                        super.onSucceed(result);
                        // Success and rejection both dismiss the dialog shown by the next tap and
                        // stop the countdown. Only success opens the password screen, passing the
                        // number under the "phone" extra.
                        if (result.getStatus().equalsIgnoreCase("success")){
                            waitDialog.dismiss();
                            mLoginRegisteSendVerificationCode.stop();
                            Intent intent = new Intent(RegisteActivity.this, RegisteSetPasswordActivity.class);
                            intent.putExtra("phone",phone);
                            startActivity(intent);
                        }else {
                            waitDialog.dismiss();
                            mLoginRegisteSendVerificationCode.stop();
                            // The server's message is shown so the user knows why the code was
                            // rejected.
                            toast(""+result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The dialog is dismissed on failure too; otherwise it would stay over the
                        // screen after a network error.
                        toast(e.getMessage());
                        waitDialog.dismiss();
                        mLoginRegisteSendVerificationCode.stop();
                    }
                });
    }


}

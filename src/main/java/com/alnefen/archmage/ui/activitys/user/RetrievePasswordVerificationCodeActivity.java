/*
 * First step of password recovery: the user enters a phone number, asks the server to send a code,
 * then submits phone and code for checking. The send-code button is a CountdownView that is
 * started before the request and stopped on each error path, so the user can ask again at once
 * after a failure. Pressing Next checks the input locally, shows a wait dialog and posts
 * CheckCodeApi. On a "success" status it opens RetrievePasswordActivity and passes the phone under
 * the "phone" extra. The waitDialog field is shared between onClick and the check-request
 * callbacks.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.request.CheckCodeApi;
import com.alnefen.archmage.http.request.GetCodeApi;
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
 * @Description 找回密码（第一步 - 检测手机与验证码页面）
 */
public class RetrievePasswordVerificationCodeActivity extends AppActivity implements View.OnClickListener {
    private TitleBar mRpasswordVcodeTitlebar;
    private AppCompatTextView mRpasswordVcodeTvTitle;
    private AppCompatTextView mRpasswordVcodeTvInfo;
    private AppCompatEditText mRpasswordVcodeEtUsername;
    private AppCompatEditText mRpasswordVcodeEtVerificationCode;
    private CountdownView mRpasswordVcodeSendVerificationCode;
    private AppCompatButton mRpasswordVcodeBtnNext;
    /**
     * Created only when Next passes local validation, and kept in a field so both callbacks of the
     * check request can dismiss it.
     */
    private BaseDialog waitDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_retrieve_password_verification_code;
    }

    @Override
    protected void initView() {
        mRpasswordVcodeTitlebar = findViewById(R.id.rpassword_vcode_titlebar);
        mRpasswordVcodeTvTitle = findViewById(R.id.rpassword_vcode_tv_title);
        mRpasswordVcodeTvInfo = findViewById(R.id.rpassword_vcode_tv_info);
        mRpasswordVcodeEtUsername = findViewById(R.id.rpassword_vcode_et_username);
        mRpasswordVcodeEtVerificationCode = findViewById(R.id.rpassword_vcode_et_verification_code);
        mRpasswordVcodeSendVerificationCode = findViewById(R.id.rpassword_vcode_send_verification_code);
        mRpasswordVcodeBtnNext = findViewById(R.id.rpassword_vcode_btn_next);

        // Both the countdown view and the Next button are routed to onClick below, which switches
        // on the view id.
        setOnClickListener(R.id.rpassword_vcode_send_verification_code, R.id.rpassword_vcode_btn_next);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rpassword_vcode_send_verification_code:
                // The phone is validated before any request; an invalid number only shows a toast
                // and never starts the countdown.
                String phone = mRpasswordVcodeEtUsername.getText().toString();
                if (CheckUtil.checkPhone(phone)){
                    // Started before the request is sent, so repeated taps are blocked while it is
                    // in flight; every error branch below calls stop() to unlock it.
                    mRpasswordVcodeSendVerificationCode.start();
                    EasyHttp.post(this).api(new GetCodeApi().setPhone(""+phone)).request(new HttpCallback<String>(this) {
                        @Override
                        public void onSucceed(String result) {
                            super.onSucceed(result);
                            // The raw body is first mapped to LoginException only to test for an
                            // "error" status; any other status is re-read below as a plain
                            // JSONObject.
                            LoginException loginException = new Gson().fromJson(result, LoginException.class);
                            if ("error".equalsIgnoreCase(loginException.getStatus())){
                                mRpasswordVcodeSendVerificationCode.stop();
                                toast(""+loginException.getMessage());
                            }else {
                                Log.i("onSucceed", "result == " + result);
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast("jsonObject解析错误");
                                    mRpasswordVcodeSendVerificationCode.stop();
                                    return;
                                }
                                String status;
                                try {
                                    // Reading "status" as a String means a missing key or a
                                    // non-string value leaves this path through the catch or a
                                    // cast failure, not through the empty check below.
                                    status = (String) jsonObject.get("status");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast("status解析错误");
                                    mRpasswordVcodeSendVerificationCode.stop();
                                    return;
                                }
                                // Empty status is treated as a failure and unlocks the countdown.
                                if (TextUtils.isEmpty(status)) {
                                    toast("status == null");
                                    mRpasswordVcodeSendVerificationCode.stop();
                                    return;
                                }
                                try {
                                    // For "success" and for any other non-empty status, the
                                    // server's "message" is shown and the countdown keeps running;
                                    // only parse problems stop it.
                                    if (status.equalsIgnoreCase("success")){
                                        toast(""+jsonObject.get("message"));
                                    }else {
                                        toast(""+jsonObject.get("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast("phone解析错误");
                                    mRpasswordVcodeSendVerificationCode.stop();
                                    return;
                                }
                            }
                        }

                        // Network or request failure: the exception message is shown and the
                        // countdown stops so a new code can be requested.
                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            toast(""+e.getMessage());
                            mRpasswordVcodeSendVerificationCode.stop();
                        }
                    });
                }else {
                    toast("请输入正确手机号");
                }
                break;
            case R.id.rpassword_vcode_btn_next:
                // Next repeats the phone check, then requires a non-empty code, and returns before
                // any dialog or request if either fails.
                String phone_next = mRpasswordVcodeEtUsername.getText().toString();
                if (!CheckUtil.checkPhone(""+phone_next)){
                    toast("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(mRpasswordVcodeEtVerificationCode.getText().toString())) {
                    toast("请输入验证码");
                    return;
                }
                waitDialog = new WaitDialog.Builder(this).show();
                // The code is read again from the field here, so the value sent is whatever the
                // field holds at the moment of the tap.
                EasyHttp.post(this).api(new CheckCodeApi()
                        .setPhone(phone_next)
                        .setCode(mRpasswordVcodeEtVerificationCode.getText().toString()))
                        .request(new HttpCallback<LoginException>(this) {
                    @Override
                    public void onSucceed(LoginException result) {
                        super.onSucceed(result);
                        // Both outcomes dismiss the wait dialog and stop the countdown; only
                        // "success" moves on, handing the validated phone to the next screen.
                        if (result.getStatus().equalsIgnoreCase("success")){
                            waitDialog.dismiss();
                            mRpasswordVcodeSendVerificationCode.stop();
                            Intent intent = new Intent(RetrievePasswordVerificationCodeActivity.this,RetrievePasswordActivity.class);
                            intent.putExtra("phone",phone_next);
                            startActivity(intent);
                        }else {
                            waitDialog.dismiss();
                            mRpasswordVcodeSendVerificationCode.stop();
                            toast(""+result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The failure path does the same cleanup as a rejected check so the screen
                        // is usable again.
                        super.onFail(e);
                        toast(e.getMessage());
                        waitDialog.dismiss();
                        mRpasswordVcodeSendVerificationCode.stop();
                    }
                });
                break;
        }
    }
}

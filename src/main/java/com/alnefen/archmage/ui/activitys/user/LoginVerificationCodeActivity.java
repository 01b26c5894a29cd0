/*
 * Phone-number and SMS-code login screen. The send-code button checks the phone number, starts its
 * own countdown and posts GetCodeApi; most failure branches stop the countdown so the user can ask
 * for a new code. The next button checks the phone and the code, shows a wait dialog and posts
 * AndroidLoginApi. After 500 ms the result is checked for an "error" status. On success a
 * Tokeninfo is saved through AccountManager, HomeActivity is started and the activity stack is
 * cleared.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.request.AndroidLoginApi;
import com.alnefen.archmage.http.request.GetCodeApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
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

public class LoginVerificationCodeActivity extends AppActivity {

    private TitleBar mLoginVcodeTitlebar;
    private AppCompatEditText mLoginVcodeEtUsername;
    private AppCompatEditText mLoginVcodeEtVerificationCode;
    /**
     * The countdown view is also the send-code button, because its id is one of the click targets
     * registered in initView.
     */
    CountdownView mLoginVcodeSendVerificationCode;
    private AppCompatButton mLoginVcodeBtnNext;
    /**
     * Created in sendLoginApi and dismissed only inside the delayed callbacks, so the field links
     * the request to its response.
     */
    BaseDialog waitDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_login_verification_code;
    }

    @Override
    protected void initView() {
        mLoginVcodeTitlebar = findViewById(R.id.login_vcode_titlebar);
        mLoginVcodeEtUsername = findViewById(R.id.login_vcode_et_username);
        mLoginVcodeEtVerificationCode = findViewById(R.id.login_vcode_et_verification_code);
        mLoginVcodeSendVerificationCode = findViewById(R.id.login_vcode_send_verification_code);
        mLoginVcodeBtnNext = findViewById(R.id.login_vcode_btn_next);
        // Both ids are routed to onClick below, which tells them apart by view id.
        setOnClickListener(R.id.login_vcode_send_verification_code, R.id.login_vcode_btn_next);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_vcode_send_verification_code) {
            String phone = mLoginVcodeEtUsername.getText().toString();
            if (!CheckUtil.checkPhone(phone)) {
                toast("请输入正确手机号");
                return;
            }
            // The countdown starts before the request goes out, so it runs while the request is
            // pending.
            mLoginVcodeSendVerificationCode.start();
            EasyHttp.post(this).api(new GetCodeApi().setPhone(phone + "")).request(new HttpCallback<String>(this){
                @Override
                public void onSucceed(String result) {
                    super.onSucceed(result);
                    // The response is first read as LoginException only to get its status. The
                    // check is case-insensitive and uses the literal as receiver, so a null status
                    // is not an error here and falls through to the else branch.
                    LoginException loginException = new Gson().fromJson(result, LoginException.class);
                    if ("error".equalsIgnoreCase(loginException.getStatus())) {
                        mLoginVcodeSendVerificationCode.stop();
                        toast(loginException.getMessage() + "");
                    } else {
                        Log.i("onSucceed", "result == " + result);
                        JSONObject jsonObject = null;
                        try {
                            // The raw string is parsed again as a JSONObject to read "status" and
                            // "message" directly.
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast("jsonObject解析错误");
                            mLoginVcodeSendVerificationCode.stop();
                            return;
                        }
                        String status = null;
                        try {
                            status = (String) jsonObject.get("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast("status解析错误");
                            mLoginVcodeSendVerificationCode.stop();
                            return;
                        }
                        // An empty or null status counts as a failure and stops the countdown.
                        if (TextUtils.isEmpty(status)) {
                            toast("status == null");
                            mLoginVcodeSendVerificationCode.stop();
                            return;
                        }
                        try {
                            // Both branches show the server message. A status other than "success"
                            // leaves the countdown running.
                            if(status.equalsIgnoreCase("success")) {
                                toast(jsonObject.get("message") + "");
                            } else {
                                toast(jsonObject.get("message") + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // JSONObject.get throws when the "message" key is absent, so this
                            // branch covers a response with a status but no message.
                            toast("phone解析错误");
                            mLoginVcodeSendVerificationCode.stop();
                            return;
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // Concatenating "" means a null exception message is shown as the text "null"
                    // instead of throwing.
                    toast(e.getMessage()+"");
                    mLoginVcodeSendVerificationCode.stop();
                }
            });
        } else if(view.getId() == R.id.login_vcode_btn_next) {
            sendLoginApi();
        }
    }

    @CheckNet
    private void sendLoginApi() {

        String usernanme = mLoginVcodeEtUsername.getText().toString();
        // This is the same phone check as the send-code path, so a login cannot start with a
        // number that could not have received a code.
        if (!CheckUtil.checkPhone(usernanme)) {
            toast("请输入正确手机号");
            return;
        }
        String usercode = mLoginVcodeEtVerificationCode.getText().toString();
        if (TextUtils.isEmpty(usercode)) {
            toast("请输入验证码");
            return;
        }
        // The dialog is stored in the field so the lambdas posted below can dismiss it.
        waitDialog = new WaitDialog.Builder(this).show();
        EasyHttp.post(this).api(new AndroidLoginApi().setUsername(usernanme).setCode(usercode)).request(new HttpCallback<Object>(this){

            @Override
            public void onSucceed(Object result) {
                // Both success and failure wait 500 ms before dismissing the dialog, so the dialog
                // stays up for at least that long after the reply.
                postDelayed(() -> {
                    waitDialog.dismiss();
                    // Here the result is typed as Object, so it goes through toString() and Gson
                    // before its status is read.
                    LoginException loginException = new Gson().fromJson(result.toString(), LoginException.class);
                    if(loginException.getStatus().equalsIgnoreCase("error")) {
                        // A server error with no message falls back to a generic login error text.
                        if(loginException.getMessage() != null) {
                            toast(loginException.getMessage() + "");
                        } else {
                            toast("登录异常");
                        }

                    } else {
                        Tokeninfo tokeninfo;
                        // The same response is parsed a second time as Tokeninfo and saved before
                        // any navigation.
                        tokeninfo = new Gson().fromJson(result.toString(), Tokeninfo.class);
                        AccountManager.saveTokenInfo(tokeninfo);
                        toast("欢迎：" + tokeninfo.getUsername());
                        // 跳转
                        startActivity(HomeActivity.class);
                        // HomeActivity is started before finishAllActivities is called.
                        ActivityStackManager.getInstance().finishAllActivities();
                    }
                }, 500);
            }

            @Override
            public void onFail(Exception e) {
                postDelayed(() -> {
                    waitDialog.dismiss();
                    toast(e.getMessage()+"");
                }, 500);
            }
        });
    }
}

/*
 * Takes a new password, entered twice, for the phone number passed in the "phone" intent extra.
 * When both entries are filled and equal, it posts phone, password and type "android" through
 * AddUserApi while a wait dialog is shown. On a "success" status it opens LoginMainActivity with
 * the phone as "username" and finishes itself. Any other status, or a failed request, dismisses
 * the dialog and toasts the message. sendLoginApi logs in with the same phone and first password
 * field and dismisses waitDialog, so it needs onClick to have created the dialog first.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.request.AddUserApi;
import com.alnefen.archmage.http.request.AndroidLoginApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.base.BaseDialog;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 注册设置密码
 */
public class RegisteSetPasswordActivity extends AppActivity {

    private TitleBar mRegisteSetPasswordTitlebar;
    private AppCompatEditText mRegisteSetEtPassword1;
    private AppCompatEditText mRegisteSetEtPassword2;
    private AppCompatButton mRegisteSetPasswordBtnNext;

    /**
     * Created in onClick just before a request and dismissed by each callback, so any callback
     * that runs before a click has assigned it has no dialog to close.
     */
    BaseDialog waitDialog;
    /**
     * The phone number from the launching intent. The registration request sends it as the phone
     * and the login request sends it as the username.
     */
    private String phone;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_registe_set_password;
    }

    @Override
    protected void initView() {
        mRegisteSetPasswordTitlebar = findViewById(R.id.registe_set_password_titlebar);
        mRegisteSetEtPassword1 = findViewById(R.id.registe_set_et_password1);
        mRegisteSetEtPassword2 = findViewById(R.id.registe_set_et_password2);
        mRegisteSetPasswordBtnNext = findViewById(R.id.registe_set_password_btn_next);

        setOnClickListener(R.id.registe_set_password_btn_next);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        // A missing or empty "phone" extra finishes the screen at once, because neither request
        // can be built without it.
        if (TextUtils.isEmpty(phone)){
            finish();
            return ;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registe_set_password_btn_next) {
            String passWord1 = mRegisteSetEtPassword1.getText().toString();
            String passWord2 = mRegisteSetEtPassword2.getText().toString();
            // Both fields must be filled. If either is empty, the user gets a prompt and no
            // request is sent.
            if (TextUtils.isEmpty(passWord1) || TextUtils.isEmpty(passWord2)) {
                toast("请输入新密码");
                return;
            }

            // The comparison is exact and case-sensitive. Only matching entries go on, and
            // passWord1 is the value sent.
            if (!passWord1.equals(passWord2)) {
                toast("两次输入密码不一致");
                return;
            }

            // Shown before the request so that each outcome branch below can dismiss it.
            waitDialog = new WaitDialog.Builder(this)
                    .show();

            EasyHttp.post(this)
                    .api(new AddUserApi()
                            .setPhone(phone)
                            .setPassword(passWord1)
                            .setType("android")
                    )
                    .request(new HttpCallback<LoginException>(this) {
                        @Override
                        public void onSucceed(LoginException result) {
                            super.onSucceed(result);
                            // Any letter case counts, so "SUCCESS" or "Success" is accepted. Every
                            // other status falls to the else branch, which shows the server
                            // message instead of moving on.
                            if (result.getStatus().equalsIgnoreCase("success")) {
                                waitDialog.dismiss();
                                toast("" + result.getMessage());
                                // The stack manager is given HomeActivity and this class before
                                // the login screen is opened.
                                ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class, RegisteSetPasswordActivity.class);
                                Intent intent = new Intent(RegisteSetPasswordActivity.this, LoginMainActivity.class);
                                // The registered phone goes to the login screen under the
                                // "username" key.
                                intent.putExtra("username", phone);
                                startActivity(intent);

                                // Finished only after the login screen has been started, so the
                                // user stays on a visible screen.
                                finish();
                            } else {
                                waitDialog.dismiss();
                                toast("" + result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Dismisses the dialog on a failed request so the screen stays usable,
                            // then toasts the exception message.
                            waitDialog.dismiss();
                            toast(e.getMessage());
                        }
                    });

        }
    }


    //弹出开始调用网络登录
    @CheckNet
    private void sendLoginApi() {
        // Reads the password from the first field again instead of keeping a copy, so the field
        // must still hold it when this runs.
        String userpassword = mRegisteSetEtPassword1.getText().toString();
        EasyHttp.post(this)
                .api(new AndroidLoginApi()
                        .setUsername(phone)
                        .setPassword(userpassword)
                )
                .request(new HttpCallback<Object>(this) {

                    @Override
                    public void onSucceed(final Object result) {

                        // Handling waits 500 ms before the dialog is dismissed and the response is
                        // read.
                        postDelayed(() -> {
                            waitDialog.dismiss();
                            // The untyped result is parsed twice from its toString(): first as
                            // LoginException to read status and message, then as Tokeninfo when
                            // the status is not an error.
                            LoginException loginException = new Gson().fromJson(result.toString(), LoginException.class);
                            // Only a status of "error", in any letter case, counts as a failed
                            // login. A null message falls back to a fixed toast text.
                            if (loginException.getStatus().equalsIgnoreCase("error")) {
                                if (loginException.getMessage() != null) {
                                    toast("" + loginException.getMessage());
                                } else {
                                    toast("登录异常");
                                }
                            } else {
                                Tokeninfo login = new Gson().fromJson(result.toString(), Tokeninfo.class);
                                // The token is saved before HomeActivity is started.
                                AccountManager.saveTokenInfo(login);
                                toast("欢迎：" + login.getUsername());
                                startActivity(HomeActivity.class);
                                // Called with no arguments after home is started, unlike the
                                // filtered call in the registration branch.
                                ActivityStackManager.getInstance().finishAllActivities();
                            }
                        }, 500);
                    }

                    @Override
                    public void onFail(final Exception e) {
                        postDelayed(() -> {
                            waitDialog.dismiss();
                            // Concatenating with "" keeps the toast from receiving a null message.
                            toast("" + e.getMessage());
                        }, 500);
                    }
                });
    }
}

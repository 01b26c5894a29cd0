/*
 * Resets the password for the phone number passed in the "phone" intent extra. Two filled,
 * matching entries are posted through RetrievePasswordApi behind a wait dialog. A "success" status
 * chains straight into sendLoginApi, which logs in with the same phone and the first field's
 * password. The login response is parsed as LoginException to check for an error status, and
 * otherwise as Tokeninfo, which is saved before HomeActivity starts. The dialog created on the
 * click stays open across both requests and is dismissed by whichever callback ends the chain.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.request.AndroidLoginApi;
import com.alnefen.archmage.http.request.RetrievePasswordApi;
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
 * 找回密码
 */
public class RetrievePasswordActivity extends AppActivity {

    private TitleBar mRpasswordTitlebar;
    private AppCompatEditText mRpasswordEtPassword1;
    private AppCompatEditText mRpasswordEtPassword2;
    private AppCompatButton mRpasswordBtnNext;

    /**
     * Shared by the reset and login callbacks. The reset success branch leaves it open, so
     * sendLoginApi's callbacks are the ones that close it.
     */
    BaseDialog waitDialog;
    private String phone;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    protected void initView() {
        mRpasswordTitlebar = findViewById(R.id.rpassword_titlebar);
        mRpasswordEtPassword1 = findViewById(R.id.rpassword_et_password1);
        mRpasswordEtPassword2 = findViewById(R.id.rpassword_et_password2);
        mRpasswordBtnNext = findViewById(R.id.rpassword_btn_next);

        setOnClickListener(R.id.rpassword_btn_next);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        // An absent or empty extra ends the screen, since the reset request needs a phone.
        if (TextUtils.isEmpty(phone)) {
            finish();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rpassword_btn_next) {
            String passWord1 = mRpasswordEtPassword1.getText().toString();
            String passWord2 = mRpasswordEtPassword2.getText().toString();
            // An empty field in either box stops here with a prompt.
            if (TextUtils.isEmpty(passWord1) || TextUtils.isEmpty(passWord2)) {
                toast("请输入新密码");
                return;
            }

            // Case-sensitive match. Only equal entries reach the reset request.
            if (!passWord1.equals(passWord2)) {
                toast("两次输入密码不一致");
                return;
            }

            // Created here so that the dialog and the two requests chained from this click all
            // refer to the same instance.
            waitDialog = new WaitDialog.Builder(this)
                    .show();
            EasyHttp.post(this)
                    .api(new RetrievePasswordApi()
                            .setPhone(phone)
                            .setPassword(passWord1)
                    )
                    .request(new HttpCallback<LoginException>(this) {
                        @Override
                        public void onSucceed(LoginException result) {
                            super.onSucceed(result);
                            // A success status in any letter case skips the toast and the dismiss,
                            // handing the still-open dialog to the login request.
                            if (result.getStatus().equalsIgnoreCase("success")) {
                                sendLoginApi();
                            } else {
                                // On a rejected reset the chain ends here, so the dialog must be
                                // closed in this branch.
                                waitDialog.dismiss();
                                toast("" + result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            waitDialog.dismiss();
                            // A failed reset request closes the dialog and toasts the exception
                            // message.
                            toast(""+e.getMessage());
                        }
                    });


        }
    }


    //弹出开始调用网络登录
    @CheckNet
    private void sendLoginApi() {
        // The new password is read back from the first field, which still holds the value that was
        // just accepted.
        String userpassword = mRpasswordEtPassword1.getText().toString();
        EasyHttp.post(this)
                .api(new AndroidLoginApi()
                        .setUsername(phone)
                        .setPassword(userpassword)
                )
                .request(new HttpCallback<Object>(this) {

                    @Override
                    public void onSucceed(final Object result) {

                        // The result is processed 500 ms later, inside this delayed task.
                        postDelayed(() -> {
                            waitDialog.dismiss();
                            // The response is first read only for status and message, and is
                            // re-parsed as Tokeninfo below if it is not an error.
                            LoginException loginException = new Gson().fromJson(result.toString(), LoginException.class);
                            // "error" in any letter case fails the login. A null message falls
                            // back to a fixed text.
                            if (loginException.getStatus().equalsIgnoreCase("error")) {
                                if (loginException.getMessage() != null) {
                                    toast("" + loginException.getMessage());
                                } else {
                                    toast("登录异常");
                                }
                            } else {
                                Tokeninfo login = new Gson().fromJson(result.toString(), Tokeninfo.class);
                                // The token is stored before HomeActivity starts and before the
                                // whole activity stack is finished.
                                AccountManager.saveTokenInfo(login);
                                toast("欢迎：" + login.getUsername());
                                startActivity(HomeActivity.class);
                                ActivityStackManager.getInstance().finishAllActivities();
                            }
                        }, 500);
                    }

                    @Override
                    public void onFail(final Exception e) {
                        // Failure is also delayed 500 ms, matching the success path, before the
                        // dialog closes.
                        postDelayed(() -> {
                            waitDialog.dismiss();
                            toast("" + e.getMessage());
                        }, 500);
                    }
                });
    }
}

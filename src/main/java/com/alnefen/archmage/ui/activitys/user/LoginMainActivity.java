/*
 * Runs the login screen. initView binds the views and routes the password field's send key and the
 * login button to sendLoginApi, while other taps open related screens. onResume pre-fills the
 * username from the launching intent. sendLoginApi checks both fields, shows a wait dialog and
 * posts the credentials with EasyHttp. On a "success" status it saves the token, opens
 * HomeActivity and finishes the stacked activities; in every other case it dismisses the dialog
 * and shows a toast.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.http.request.AndroidLoginApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.base.BaseDialog;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 登录
 */
public class LoginMainActivity extends AppActivity implements View.OnClickListener {

    /**
     * These view fields stay null until initView runs, so anything that touches them must come
     * after it.
     */
    private TitleBar mLoginMainArrowsLeft;
    private AppCompatTextView mLoginMainTvRegistered;
    private AppCompatEditText mLoginMainEtUsername;
    private AppCompatEditText mLoginMainEtPassword;
    private AppCompatTextView mLoginMianTvRetrievePassword;
    private AppCompatTextView mLoginMianTvVerificationCodeLogin;
    private AppCompatButton mLoginMianBtnLogin;
    private LinearLayout mLoginMainBtnWeChetLogin;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_login_main;
    }

    @Override
    protected void initView() {
        mLoginMainArrowsLeft = findViewById(R.id.login_main_arrows_left);
        mLoginMainTvRegistered = findViewById(R.id.login_main_tv_registered);
        mLoginMainEtUsername = findViewById(R.id.login_main_et_username);
        mLoginMainEtPassword = findViewById(R.id.login_main_et_password);
        mLoginMianTvRetrievePassword = findViewById(R.id.login_main_tv_retrieve_password);
        mLoginMianTvVerificationCodeLogin = findViewById(R.id.login_main_tv_verification_code_login);
        mLoginMianBtnLogin = findViewById(R.id.login_main_btn_login);
        mLoginMainBtnWeChetLogin = findViewById(R.id.login_main_btn_wechet_login);
        // The keyboard's send action on the password field starts the same login as the button.
        // Returning true consumes only that action, so other editor actions keep their default
        // handling.
        mLoginMainEtPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendLoginApi();
                return true;
            }
            return false;
        });
        // Five views share this activity as their click listener. The title bar is not among them.
        setOnClickListener(mLoginMainTvRegistered, mLoginMianTvRetrievePassword,
                mLoginMianTvVerificationCodeLogin, mLoginMianBtnLogin, mLoginMainBtnWeChetLogin);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so a non-empty "username" extra replaces whatever the user
        // typed. A missing or empty extra leaves the field unchanged.
        String username= getIntent().getStringExtra("username");
        if (!TextUtils.isEmpty(username)) {
            mLoginMainEtUsername.setText(username);
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The view id picks the branch. Three links open other screens, the login button shares
        // sendLoginApi with the keyboard path, and the last button only shows a toast.
        switch (view.getId()) {
            case R.id.login_main_tv_registered:
                startActivity(RegisteActivity.class);
                break;
            case R.id.login_main_tv_retrieve_password:
                startActivity(RetrievePasswordVerificationCodeActivity.class);
                break;
            case R.id.login_main_tv_verification_code_login:
                startActivity(LoginVerificationCodeActivity.class);
                break;
            case R.id.login_main_btn_login:
                sendLoginApi();
                break;
            case R.id.login_main_btn_wechet_login:
                toast("微信登录");
                break;
            default:
                break;

        }
    }

    /**
     * This field is reassigned on each login attempt and read later inside the callbacks, so the
     * callbacks dismiss the most recently shown dialog.
     */
    BaseDialog waitDialog;

    @CheckNet
    private void sendLoginApi() {
        // The username is checked before the password, and either empty field returns before the
        // dialog or request is created. For example, an empty username with a filled password only
        // shows a toast.
        String username = mLoginMainEtUsername.getText().toString();
        if (TextUtils.isEmpty(username)) {
            toast("请输入账号");
            return;
        }
        String password = mLoginMainEtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            // An empty password clears the stored account data before the prompt appears.
            AccountManager.clear();
            toast("请输入密码");
            return;
        }
        // 显示加载对话框
        waitDialog = new WaitDialog.Builder(this)
                .setMessage("登录中...别着急")
                .show();
        // The credentials go into AndroidLoginApi, and the response is expected to map to
        // Tokeninfo.
        EasyHttp.post(this)
                .api(new AndroidLoginApi().setUsername(username).setPassword(password))
                .request(new HttpCallback<Tokeninfo>(this) {
                    @Override
                    public void onSucceed(Tokeninfo result) {
                        // Each callback handles its result 500 ms after the response arrives, and
                        // each one dismisses the dialog first.
                        postDelayed(() -> {
                            waitDialog.dismiss();
                            if (result != null) {
                                // Only the exact status "success" counts as a login. The token is
                                // saved before HomeActivity starts, and the stack is finished
                                // after that.
                                if (result.getStatus().equals("success")) {
                                    AccountManager.saveTokenInfo(result);
                                    startActivity(HomeActivity.class);
                                    ActivityStackManager.getInstance().finishAllActivities();
                                } else {
                                    // For any other status, the message from the response is shown
                                    // as the toast.
                                    toast(result.getMessage());
                                }
                            } else {
                                toast("登录异常");
                            }
                        }, 500);

                    }

                    @Override
                    public void onFail(Exception e) {
                        postDelayed(() -> {
                            waitDialog.dismiss();
                            // 提示框
                            toast("" + e.getMessage());
                        }, 500);
                    }
                });
    }

}

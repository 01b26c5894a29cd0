/*
 * Lets the signed-in user replace their phone number in two server-backed stages. Tapping the
 * countdown view checks the typed number locally, asks the server whether it is already
 * registered, and only then requests a code; a successful send starts the countdown and records
 * the number in sendPhone. Two text watchers gate the submit button on both fields, the code
 * watcher also on sendPhone. Submitting verifies the code, updates the user record with the token
 * read in initData, mirrors the number into the stored profile and moves to the profile screen.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.json.AppJson;
import com.alnefen.archmage.http.request.CheckCodeApi;
import com.alnefen.archmage.http.request.FindUserByPhoneApi;
import com.alnefen.archmage.http.request.GetCodeApi;
import com.alnefen.archmage.http.request.UpdateUserByIdApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.manager.info.UserInfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.archmage.utils.CheckUtil;
import com.alnefen.archmage.widget.views.CountdownView;
import com.alnefen.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class BindNewPhoneActivity extends AppActivity {


    private AppCompatEditText mBindNewPhone;
    private AppCompatEditText mBindNewEditText;
    private AppCompatButton mBindNewBut;
    /**
     * Started only after the server confirms a code was sent, and stopped after any code-check
     * result or a failed send.
     */
    CountdownView mBindNewCountdownView;
    private Tokeninfo tokenInfo;
    /**
     * The number the last code went to; it stays empty until a send succeeds, which keeps the code
     * watcher from enabling submit.
     */
    String sendPhone = "";

    BaseDialog waitDialog;

    /**
     * Overwritten from the phone field on a tap of either control; the request callbacks use the
     * value passed into them, not this field.
     */
    private String phone;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_bind_new_phone;
    }

    @Override
    protected void initView() {

        mBindNewPhone = findViewById(R.id.bind_new_Phone);
        mBindNewEditText = findViewById(R.id.bind_new_EditText);
        mBindNewCountdownView = findViewById(R.id.bind_new_CountdownView);
        mBindNewBut = findViewById(R.id.bind_new_But);

        mBindNewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This watcher checks only that both fields are non-empty, not that the number
                // matches sendPhone; spaces are stripped, so a field of blanks counts as empty.
                String code = mBindNewEditText.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(s)) {
                    mBindNewBut.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(code)) {
                        mBindNewBut.setEnabled(false);
                    } else {
                        mBindNewBut.setEnabled(true);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBindNewEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Spaces are removed before comparing, so typing "100 200" matches a sendPhone of
                // "100200", which was itself stored without spaces.
                String typedPhone = mBindNewPhone.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(s)) {
                    mBindNewBut.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(typedPhone)) {
                        mBindNewBut.setEnabled(false);
                    } else {
                        if (TextUtils.isEmpty(sendPhone)) {
                            mBindNewBut.setEnabled(false);
                        } else {
                            // only enable when the phone matches the one the code was sent to
                            if (typedPhone.equals(sendPhone)) {
                                mBindNewBut.setEnabled(true);
                            } else {
                                mBindNewBut.setEnabled(false);
                            }
                        }

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setOnClickListener(R.id.bind_new_CountdownView, R.id.bind_new_But);
    }

    @Override
    protected void initData() {

        // Read once here; okUpdateUserByIdApi takes the token and id from it when the code check
        // succeeds.
        tokenInfo = AccountManager.getTokenInfo();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bind_new_CountdownView:
                //获取验证码

                phone = mBindNewPhone.getText().toString().replaceAll(" ", "");

                if (TextUtils.isEmpty(phone)) {
                    toast("请输入您要绑定的手机号");
                    return;
                }

                // The lookup is sent only for numbers CheckUtil accepts, and the code request
                // waits for that lookup to return.
                if (CheckUtil.checkPhone(phone)) {
                    okFindUserByPhoneApi(phone);

                } else {
                    toast("请输入正确手机号");
                }
                break;

            case R.id.bind_new_But:

                String verificationcode = mBindNewEditText.getText().toString().replaceAll(" ", "");
                phone = mBindNewPhone.getText().toString().replaceAll(" ", "");

                // An empty code returns silently, with no toast and no dialog.
                if (TextUtils.isEmpty(verificationcode)) {
                    return;
                }

                // The dialog is built only when none exists yet, and shown on every submit. The
                // check and update callbacks dismiss it.
                if (waitDialog == null) {
                    waitDialog = new WaitDialog.Builder(this)
                            .create();
                }
                waitDialog.show();

                okCheckCodeApi(phone, verificationcode);
                break;

        }

    }

    private void okFindUserByPhoneApi(String phone) {

        EasyHttp.post(this)
                .api(new FindUserByPhoneApi().setPhone(phone))
                .request(new HttpCallback<AppJson>(this) {
                    @Override
                    public void onSucceed(AppJson result) {
                        super.onSucceed(result);

                        // Any non-empty message other than the fixed already-registered text
                        // counts as clear to proceed, so requesting a code depends on the server's
                        // exact wording.
                        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                            if (result.getMessage().equals("当前用户已注册")) {
                                toast(result.getMessage() + "");
                                return;
                            }

                            okGetCodeApi(phone);
                        } else {
                            // Reached when result is null or its message is empty; only a null
                            // result gets the generic server-error text.
                            toast(result == null ? getString(R.string.http_server_error) : result.getMessage() + "");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        toast(e.getMessage() + "");
                    }
                });

    }


    @CheckNet
    private void okGetCodeApi(final String phone) {
        EasyHttp.post(this)
                .api(new GetCodeApi().setPhone(phone + ""))
                .request(new HttpCallback<AppJson>(this) {
                    @Override
                    public void onSucceed(AppJson result) {
                        super.onSucceed(result);

                        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                            // A send is recognised only by an exact match on the server's fixed
                            // message; any other text is shown and neither the countdown nor
                            // sendPhone changes.
                            if (result.getMessage().equals("验证码发送成功")) {
                                mBindNewCountdownView.start();

                                // Records the number the code was requested for, so a later edit
                                // of the phone field makes the code watcher disable submit until
                                // the two match again.
                                sendPhone = phone;
                            } else {
                                toast(result.getMessage() + "");
                            }

                        } else {
                            toast(result == null ? getString(R.string.http_server_error) : "" + result.getMessage());


                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast("" + e.getMessage());
                        mBindNewCountdownView.stop();
                    }
                });

    }

    @CheckNet
    private void okCheckCodeApi(final String phone, String verificationcode) {

        EasyHttp.post(this)
                .api(new CheckCodeApi().setPhone(phone).setCode(verificationcode))
                .request(new HttpCallback<LoginException>(this) {
                    @Override
                    public void onSucceed(LoginException result) {
                        super.onSucceed(result);

                        // On success the wait dialog stays up; it is dismissed only when the
                        // update request finishes.
                        if (result.getStatus().equalsIgnoreCase("success")) {

                            mBindNewCountdownView.stop();
                            okUpdateUserByIdApi(phone);
                        } else {
                            waitDialog.dismiss();
                            mBindNewCountdownView.stop();
                            toast(result.getMessage() + "");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(e.getMessage());
                        waitDialog.dismiss();
                        mBindNewCountdownView.stop();
                    }
                });
    }

    final void okUpdateUserByIdApi(final String phone) {

        String access_token;
        String id;


        // Without token info the update is still sent, carrying an empty token and id.
        if (tokenInfo != null) {
            access_token = tokenInfo.getAccess_token();
            id = tokenInfo.getId();
        } else {
            access_token = "";
            id = "";
        }

        EasyHttp.post(this)
                .api(new UpdateUserByIdApi()
                        .setAccessToken(access_token)
                        .setId(id)
                        .setPhone(phone)
                )
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        // The dialog is dismissed on both update outcomes, ending the wait begun
                        // on submit.
                        waitDialog.dismiss();
                        UserInfo userInfo = AccountManager.getUserInfo();
                        // This saves the verified number, the one the server now stores; without a
                        // stored profile only the server has it.
                        if (userInfo != null) {
                            userInfo.setPhone(phone);
                            AccountManager.saveUserInfo(userInfo);
                        }

                        // The profile screen is started before the stack manager call with
                        // HomeActivity.class, so it is launched before that call runs.
                        startActivity(MyInfoActivity.class);
                        ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        waitDialog.dismiss();
                    }
                });
    }

}

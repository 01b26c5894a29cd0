/*
 * Runs the first step of changing the bound phone. It shows the account's current phone with its
 * middle digits masked, sends a verification code to that number, and checks the code the user
 * types. initData reads the token and user from AccountManager and closes the screen when either
 * is missing, so every later handler can read the user's phone. Tapping the countdown view starts
 * the countdown and asks for a code. Tapping the button, which is enabled only while the input
 * holds text, sends the code with the wait dialog shown. Failed requests stop the countdown, and a
 * successful check opens BindNewPhoneActivity.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.request.CheckCodeApi;
import com.alnefen.archmage.http.request.GetCodeApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.manager.info.UserInfo;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.archmage.widget.views.CountdownView;
import com.alnefen.base.BaseDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BindPhoneActivity
 */
public class BindPhoneActivity extends AppActivity  implements TextWatcher {

    private AppCompatTextView    mBindPhone;

    private AppCompatEditText    mBindEditText;

    CountdownView mBindCountdownView;

    private AppCompatButton      mBindBut;

    /**
     * Filled by initData from AccountManager; the phone on userInfo is both displayed and used as
     * the target of the two requests.
     */
    private Tokeninfo tokenInfo;

    private UserInfo  userInfo;

    /**
     * Stays null until the first submit builds it, so the check-code callbacks depend on onClick
     * having run first.
     */
    BaseDialog       waitDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected void initView() {
        mBindPhone         = findViewById(R.id.bind_Phone);
        mBindEditText      = findViewById(R.id.bind_EditText);
        mBindCountdownView = findViewById(R.id.bind_CountdownView);
        mBindBut           = findViewById(R.id.bind_But);

        mBindEditText.addTextChangedListener(this);

        setOnClickListener(R.id.bind_But, R.id.bind_CountdownView);
    }

    @Override
    protected void initData() {
        tokenInfo     = AccountManager.getTokenInfo();
        userInfo      = AccountManager.getUserInfo();

        // Closes the screen when there is no session or no phone on record; the masking below and
        // both click paths call userInfo.getPhone() and rely on this guard.
        if(tokenInfo == null || userInfo == null || TextUtils.isEmpty(tokenInfo.getAccess_token())
                || TextUtils.isEmpty(userInfo.getPhone())){
            finish();
        } else {
            // Mask the middle digits of the phone number
            String phone = userInfo.getPhone().substring(0, 3) + "******" + userInfo.getPhone().substring(9, userInfo.getPhone().length());
            // For an 11-digit number such as 13812345678, the mask keeps the first three
            // characters and those from index 9 on, giving 138******78.
            mBindPhone.setText(phone + "");

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bind_But:
                // Spaces are stripped, so input made only of spaces enables the button through
                // onTextChanged but sends nothing.
                String code = mBindEditText.getText().toString().replaceAll(" ", "");
                if(!TextUtils.isEmpty(code)) {
                    // The dialog is built only on the first submit and shown on every one. Both
                    // check-code callbacks dismiss this same instance.
                    if(waitDialog == null)  waitDialog = new WaitDialog.Builder(this).create();
                    waitDialog.show();
                    okCheckCodeApi(userInfo.getPhone(), code);
                }
                break;
            case R.id.bind_CountdownView:
                // The countdown starts before the request goes out; each failure path in
                // doGetCodeApi stops it again.
                mBindCountdownView.start();
                okGetCodeApi(userInfo.getPhone());
                break;
        }
    }

    /**
     * okGetCodeApi and okCheckCodeApi carry the CheckNet annotation and only pass this activity on
     * to the matching do method.
     */
    @CheckNet
    private void okGetCodeApi(String phone) {

        doGetCodeApi(BindPhoneActivity.this ,phone);

    }

    private void doGetCodeApi(final AppActivity activity,String phone) {

        EasyHttp.post(activity)
                .api(new GetCodeApi()
                .setPhone(phone + ""))
                .request(new HttpCallback<String>(activity) {

                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        // The body is read twice: first through Gson as a LoginException to catch
                        // an error status, then as a raw JSONObject to read status and message
                        // again.
                        LoginException loginException = new Gson().fromJson(result, LoginException.class);
                        if ("error".equalsIgnoreCase(loginException.getStatus())) {
                            mBindCountdownView.stop();
                            toast(loginException.getMessage() + "");
                        } else {
                            Log.i("onSucceed", "result == " + result);
                            // A body that is not JSON, or has no status or an empty one, stops the
                            // countdown and returns without any toast.
                            JSONObject object = null;
                            try {
                                object = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mBindCountdownView.stop();
                                return;
                            }
                            String status = null;
                            try {
                                status = (String) object.get("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mBindCountdownView.stop();
                                return;
                            }
                            if(TextUtils.isEmpty(status)) {
                                mBindCountdownView.stop();
                                return;
                            }
                            try {
                                // Both branches show the server's message and leave the countdown
                                // running.
                                if (status.equalsIgnoreCase("success")) {
                                    toast(object.get("message") + "");
                                } else toast(object.get("message") + "");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                mBindCountdownView.stop();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Request failures show the exception message and stop the countdown.
                        super.onFail(e);
                        toast(e.getMessage() + "");
                        mBindCountdownView.stop();
                    }
                });
    }

    @CheckNet
    private void okCheckCodeApi(String phone , String code) {
        doCheckCodeApi(BindPhoneActivity.this, phone, code);
    }

    private void doCheckCodeApi(final AppActivity activity, String phone , String code) {
        EasyHttp.post(activity)
                .api(new CheckCodeApi()
                        .setPhone(phone)
                        .setCode(code))
                .request(new HttpCallback<LoginException>(activity) {

                    @Override
                    public void onSucceed(LoginException result){
                        super.onSucceed(result);
                        // Both outcomes dismiss the shared wait dialog and stop the countdown.
                        // Only a success status opens BindNewPhoneActivity, and this screen is not
                        // finished when it does.
                        if(result.getStatus().equalsIgnoreCase("success")){
                            waitDialog.dismiss();
                            mBindCountdownView.stop();
                            toast(result.getMessage() + "");
                            startActivity(BindNewPhoneActivity.class);
                        } else {
                            waitDialog.dismiss();
                            mBindCountdownView.stop();
                            toast(result.getMessage() + "");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(e.getMessage());
                        waitDialog.dismiss();
                        mBindCountdownView.stop();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Enables submit whenever the field holds any text, including text made only of spaces.
        if(TextUtils.isEmpty(charSequence)) {
            mBindBut.setEnabled(false);
        } else {
            mBindBut.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

/*
 * Lets the signed-in user change their nickname. onResume fills the field with the stored
 * nickname. A text watcher enables the button only for non-empty text that differs from that name.
 * A click posts the new name with the token and id read in initData. A shared wait dialog shows
 * while the request runs and each callback branch dismisses it. On a success status the stored
 * profile is updated and the screen closes. A second request, which refetches and stores the whole
 * profile, is also defined here.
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
import com.alnefen.archmage.http.json.CompleteUserInfoJson;
import com.alnefen.archmage.http.request.CompleteUserInfoApi;
import com.alnefen.archmage.http.request.FindUserByIdApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.manager.info.UserInfo;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.base.BaseDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

//用户修改昵称的界面
public class NameChangeActivity extends AppActivity {

    private AppCompatEditText mNameChangeEd;
    private AppCompatButton mNameChangeBut;
    /**
     * Built on the first submit and reused by later requests, so repeated clicks do not create new
     * dialogs.
     */
    BaseDialog waitDialog;
    /**
     * Filled once in initData along with id; both are empty strings when no token is stored, and
     * requests are still sent with those values.
     */
    private String access_token;
    private String id;
    /**
     * Nickname stored locally as of the last onResume, or an empty string when there is none; the
     * watcher compares typed text against it.
     */
    private String nickName;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_namechange;
    }

    @Override
    protected void initView() {
        mNameChangeEd = findViewById(R.id.name_change_ed);
        mNameChangeBut = findViewById(R.id.name_change_but);
        setOnClickListener(R.id.name_change_but);
        mNameChangeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example with stored nickname "Tom": empty text disables the button, "Tom"
                // disables it because nothing would change, "Tom2" enables it; with no stored
                // nickname any non-empty text enables it.
                if(TextUtils.isEmpty(s)){
                    mNameChangeBut.setEnabled(false);
                }else{
                    if(TextUtils.isEmpty(nickName)){
                        mNameChangeBut.setEnabled(true);
                    }else{
                        if(nickName.equals(s.toString())){
                            mNameChangeBut.setEnabled(false);
                        }else{
                            mNameChangeBut.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        Tokeninfo tokenInfo = AccountManager.getTokenInfo();
        if (tokenInfo != null) {
            access_token = tokenInfo.getAccess_token();
            id = tokenInfo.getId();
        } else {
            access_token = "";
            id = "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so text typed before leaving is replaced by the
        // stored nickname.
        UserInfo userInfo = AccountManager.getUserInfo();
        if(userInfo!=null&&!TextUtils.isEmpty(userInfo.getNickName())){
            nickName = userInfo.getNickName();
        }else{
            nickName = "";
        }
        // setText fires the watcher, so while the field shows the unchanged stored name the button
        // starts disabled.
        mNameChangeEd.setText(nickName+"");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.name_change_but) {
            okCompleteUserInfoApi();
        }
    }


    // 由 CheckNet 切面检查网络，无网络时提示并跳过
    @CheckNet
    private void okCompleteUserInfoApi() {
        // Spaces are kept as typed; only a fully empty field is rejected.
        String name = mNameChangeEd.getText().toString();
        if(TextUtils.isEmpty(name)){
            toast("请输入要修改的昵称");
            return;
        }
        // The dialog is shown only when not already visible, so a second submit during a pending
        // request does not show it twice.
        if(waitDialog ==null){
            waitDialog = new WaitDialog.Builder(this).create();
        }
        if(!waitDialog.isShowing()){
            waitDialog.show();
        }
        EasyHttp.post(this)
                .api(new CompleteUserInfoApi().setAccessToken(access_token).setId(id+"").setNickName(name))
                .request(new HttpCallback<CompleteUserInfoJson>(this){

                    @Override
                    public void onSucceed(CompleteUserInfoJson result) {
                        // Status is compared ignoring case, so "SUCCESS" counts too; any other
                        // status keeps the screen open with a server error toast.
                        if(result.getStatus().equalsIgnoreCase("success")){
                            UserInfo userInfo = AccountManager.getUserInfo();
                            // The locally stored profile takes the name that was sent, not a value
                            // from the response. It is saved before finishing so later screens
                            // read the new nickname; without a stored profile only the server has it.
                            if (userInfo != null) {
                                userInfo.setNickName(name);
                                AccountManager.saveUserInfo(userInfo);
                            }
                            waitDialog.dismiss();
                            finish();
                        }else{
                            waitDialog.dismiss();
                            toast(getString(R.string.http_server_error));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        waitDialog.dismiss();
                        toast(e.getMessage());
                    }
                });

    }

    /**
     * Fetches the full profile for the stored token and id and stores the parsed result in place
     * of the local profile, then closes the screen.
     */
    private void okQueryUserInfoApi() {
        EasyHttp.post(this)
                .api(new FindUserByIdApi().setAccessToken(access_token).setId(id))
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        // The body is parsed twice: first as a JSONObject to read the status, then
                        // by Gson into UserInfo.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            waitDialog.dismiss();
                            toast(getString(R.string.http_server_error));
                            return;
                        }
                        try {
                            // The status must equal the string "0"; a missing status key makes get
                            // throw, and the catch below turns that into a server error toast.
                            if (jsonObject.get("status").equals("0")) {
                                Gson gson = new Gson();
                                // Gson maps the whole response body, so the stored profile
                                // receives whichever top-level fields match UserInfo.
                                UserInfo jsoninfo = gson.fromJson(result, UserInfo.class);
                                if (jsoninfo != null) {
                                    AccountManager.saveUserInfo(jsoninfo);
                                    waitDialog.dismiss();
                                    finish();
                                } else {
                                    waitDialog.dismiss();
                                    toast(getString(R.string.http_server_error));
                                }
                            } else {
                                waitDialog.dismiss();
                                toast(getString(R.string.http_server_error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            waitDialog.dismiss();
                            toast(getString(R.string.http_server_error));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        waitDialog.dismiss();
                        toast(e.getMessage());
                    }
                });

    }

}

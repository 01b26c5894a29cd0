/*
 * Binds an e-mail address to the signed-in account. initData copies the access token and user id
 * from AccountManager, onClick checks that the mail field is non-empty, and the
 * CompleteUserInfoApi request sends token, id and address. On a success status the address is
 * written into the stored profile and the screen closes; otherwise the server message is shown.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.http.json.CompleteUserInfoJson;
import com.alnefen.archmage.http.request.CompleteUserInfoApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.manager.info.UserInfo;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class BindMailActivity extends AppActivity {

    private AppCompatEditText mBindmailEdMail;
    private AppCompatButton mBindmailButSubmit;
    /**
     * Read once in initData; access_token and id are copied from it there, so the request uses
     * those copied values rather than rereading AccountManager.
     */
    private Tokeninfo tokenInfo;
    private String access_token;
    private String id;



    @Override
    protected int initLayoutId() {
        return R.layout.activity_bindmail;
    }

    @Override
    protected void initView() {

        mBindmailEdMail = findViewById(R.id.bindmail_ed_mail);
        mBindmailButSubmit = findViewById(R.id.bindmail_but_submit);

        setOnClickListener(R.id.bindmail_but_submit);
    }

    @Override
    protected void initData() {
        tokenInfo = AccountManager.getTokenInfo();
        if (tokenInfo != null) {
            access_token = tokenInfo.getAccess_token();
            id = tokenInfo.getId();
        } else {
            // Without token info the request is still sent, carrying an empty token and id.
            access_token = "";
            id = "";
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bindmail_but_submit:

                // Only emptiness is checked here; the address format is left to the server.
                if (TextUtils.isEmpty(mBindmailEdMail.getText().toString())){
                    toast("请输入要绑定的邮箱");
                    return;
                }

                okCompleteUserInfoApi();
                break;
        }

    }

    private void okCompleteUserInfoApi() {


        EasyHttp.post(this)
                .api(new CompleteUserInfoApi()
                        .setAccessToken(access_token)
                        .setId("" + id)
                        .setMail(mBindmailEdMail.getText().toString())
                )
                .request(new HttpCallback<CompleteUserInfoJson>(this) {
                    @Override
                    public void onSucceed(CompleteUserInfoJson data) {


                        // Status is compared case-insensitively with "success"; any other status
                        // shows the server message and keeps the screen open.
                        if (data.getStatus().equalsIgnoreCase("success")) {
                            // The mail is written into the stored profile and the success toast
                            // shown only when a profile exists; the screen finishes on success
                            // either way.
                            UserInfo userInfo = AccountManager.getUserInfo();
                            if (userInfo != null) {
                                userInfo.setMail(mBindmailEdMail.getText().toString());
                                AccountManager.saveUserInfo(userInfo);

                                toast("绑定成功");
                            }

                            finish();
                        } else {
                            toast("" + data.getMessage());
                        }

                    }
                });
    }


}

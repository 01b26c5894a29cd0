/*
 * Collects feedback text and posts it with the stored user id and access token. As the text
 * changes, a label shows how many of MAX_LENGTH characters remain. The title bar's right action
 * checks the text, shows a wait dialog and sends it. A success status closes the screen; any other
 * status or a failure leaves it open with a toast. initData fills the id and token from
 * AccountManager and falls back to empty strings.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.request.AddFeedbackApi;
import com.alnefen.archmage.http.response.ResponseBean;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.base.BaseDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * IdeaAvtivity
 */
public class IdeaAvtivity extends AppActivity {

    private AppCompatEditText    ideaEdit;

    private AppCompatTextView    ideaLengthHint;

    /**
     * Used only to compute the remaining count, which goes negative once the text is longer, e.g.
     * 210 characters shows -10.
     */
    private int MAX_LENGTH = 200;

    /**
     * Set by initData and sent as-is with each submission; both are empty strings when no token is
     * stored.
     */
    private String       access_token;

    private String       id;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_idea;
    }

    @Override
    protected void initView() {
        ideaEdit       = findViewById(R.id.idea_Edit);
        ideaLengthHint = findViewById(R.id.idea_LengthHint);

        ideaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: with 15 characters typed, the label shows 200 - 15 = 185.
                ideaLengthHint.setText("剩余字数：" + (MAX_LENGTH - editable.length()));
            }
        });
    }

    /**
     * Builds an anonymous OnClickListener and calls its onClick at once with the same view, so the
     * body runs directly on each tap.
     */
    @Override
    public void onRightClick(View view) {
        // The tap on the title bar's submit submits.
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String idea =  ideaEdit.getText().toString();
                // Empty text gets one prompt. Text with fewer than three characters once spaces
                // are removed gets another, so "a b" (2 after stripping) is refused.
                if(TextUtils.isEmpty(idea)) {
                    toast("请输入意见");
                } else if (idea.replaceAll(" ", "").length() < 3) {
                    toast("请填写三字以上的内容");
                } else {
                    // A new dialog is shown for each submission and held in a local that both
                    // callbacks dismiss.
                    BaseDialog dialog = new WaitDialog.Builder(IdeaAvtivity.this).show();
                    EasyHttp.post(IdeaAvtivity.this)
                            .api(new AddFeedbackApi()
                                    .setContext(idea)
                                    .setUserId(id)
                                    .setAccessToken(access_token))
                            .request(new HttpCallback<LoginException>(IdeaAvtivity.this) {
                                @Override
                                public void onSucceed(LoginException loginException) {
                                    super.onSucceed(loginException);
                                    dialog.dismiss();
                                    // Only a success status finishes the screen; otherwise the
                                    // message is shown and the typed text stays for another try.
                                    if(loginException.getStatus().equalsIgnoreCase("success")){
                                        toast(loginException.getMessage());
                                        finish();
                                    } else {
                                        toast(loginException.getMessage());
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    super.onFail(e);
                                    dialog.dismiss();
                                    try {
                                        // The failure message is parsed as a ResponseBean so its
                                        // hint can be shown. If parsing throws, or yields null so
                                        // reading the hint throws, the raw message is shown
                                        // instead.
                                        ResponseBean responseBean = new Gson().fromJson(e.getMessage(), ResponseBean.class);
                                        toast(responseBean.getHint());
                                    } catch (Exception ep){
                                        ep.printStackTrace();
                                        toast(e.getMessage());
                                    }
                                }
                            });
                }
            }
        }.onClick(view);
    }

    @Override
    protected void initData() {
        Tokeninfo tokeninfo = AccountManager.getTokenInfo();

        // Without a token, the feedback request still goes out with an empty id and token.
        if(tokeninfo != null) {
            access_token = tokeninfo.getAccess_token();
            id           = tokeninfo.getId();
        } else {
            access_token = "";
            id           = "";
        }
    }
}

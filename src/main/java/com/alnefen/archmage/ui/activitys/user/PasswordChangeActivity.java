/*
 * Lets the user change their password. The click handler reads the old password and the new one
 * twice, strips spaces, and checks that none is empty and that both new entries match. It then
 * shows a wait dialog and posts the change with the stored token and id. The screen closes only
 * when the server message equals the expected success text; otherwise the message is shown and the
 * user can try again.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.http.json.AppJson;
import com.alnefen.archmage.http.request.UpdatePasswordByIdApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class PasswordChangeActivity extends AppActivity {


    private AppCompatEditText mPasswordchangeOldPassword;
    private AppCompatEditText mPasswordchangeNewPassword1;
    private AppCompatEditText mPasswordchangeNewPassword2;
    private AppCompatButton mPasswordchangeBut;
    private BaseDialog waitDialog;
    /**
     * Read once in initData; when no token is stored the screen finishes right there.
     */
    private Tokeninfo tokenInfo;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_passwordchange;
    }

    @Override
    protected void initView() {
        mPasswordchangeOldPassword = findViewById(R.id.passwordchange_old_password);
        mPasswordchangeNewPassword1 = findViewById(R.id.passwordchange_new_password1);
        mPasswordchangeNewPassword2 = findViewById(R.id.passwordchange_new_password2);
        mPasswordchangeBut = findViewById(R.id.passwordchange_but);
        setOnClickListener(R.id.passwordchange_but);

    }

    @Override
    protected void initData() {

        tokenInfo = AccountManager.getTokenInfo();
        if (tokenInfo == null) {
            finish();
            return;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.passwordchange_but) {
            // Only space characters are removed, e.g. " ab c " becomes "abc", so a field holding
            // only spaces counts as empty.
            String oldPassword = mPasswordchangeOldPassword.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(oldPassword)) {
                toast("请输入密码");
                return;
            }

            String newPassword = mPasswordchangeNewPassword1.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(newPassword)) {
                toast("请输入新密码");
                return;
            }

            String confirmPassword = mPasswordchangeNewPassword2.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(confirmPassword)) {
                toast("请再次输入新密码");
                return;
            }

            // Compared after space removal, so "abc" and "a bc" count as the same new password.
            if (!newPassword.equals(confirmPassword)) {
                toast("两次密码不一致");
                return;
            }

            // On the first submit Builder.show builds and displays the dialog in one step; later
            // submits reuse it and show it only if hidden.
            if (waitDialog == null) {
                waitDialog = new WaitDialog.Builder(this)
                        .show();
            } else if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
            // The repeated new password only serves the confirmation check.
            okUpdatePasswordByIdApi(oldPassword, newPassword);
        }
    }

    /**
     * 修改密码
     */
    private void okUpdatePasswordByIdApi(String oldPassword, String newPassword) {
        EasyHttp.post(this)
                .api(new UpdatePasswordByIdApi().setAccessToken(tokenInfo.getAccess_token())
                        .setId(tokenInfo.getId()+"").setOldPassword(oldPassword).setNewPassword(newPassword))
                .request(new HttpCallback<AppJson>(this) {

                    @Override
                    public void onSucceed(AppJson result) {
                        super.onSucceed(result);
                        // Dismissed before the result is checked, so the dialog closes on every
                        // successful response whatever the message says.
                        waitDialog.dismiss();
                        if (result != null) {
                            toast(result.getMessage());
                            // Success is recognised only by this exact message text; any other
                            // message is shown as a toast and leaves the screen open.
                            if(result.getMessage().equals("密码修改成功")){
                                finish();
                            }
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

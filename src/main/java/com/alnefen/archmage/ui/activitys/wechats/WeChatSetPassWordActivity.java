/*
 * Takes WeChat profile data and a phone number handed in through start, asks for a new password
 * twice, then creates the account and signs in with it. A click on next checks both fields, shows
 * a wait dialog and loads the WeChat avatar as a bitmap with Glide. The saved image, or null, goes
 * to okAddWechatUserApi. A success status there chains into sendLoginApi with the same phone and
 * password, whose success saves the token and opens HomeActivity. waitDialog is shared by this
 * chain and is dismissed in the request callbacks when it ends.
 */
package com.alnefen.archmage.ui.activitys.wechats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.glide.GlideApp;
import com.alnefen.archmage.http.request.AddWechatUserApi;
import com.alnefen.archmage.http.request.AndroidLoginApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.other.FileHelper;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.base.BaseDialog;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.File;

/**
 * 微信登录 -> 绑定手机号 -> 设置新密码：用微信资料和绑定的手机号创建账号，然后登录
 */
public class WeChatSetPassWordActivity extends AppActivity {

    /**
     * The two fields are compared exactly as typed, with no trimming or length rule.
     */
    private AppCompatEditText mWechatSetEtPassword1;
    private AppCompatEditText mWechatSetEtPassword2;

    /**
     * Created on each accepted click and closed only by the request callbacks below.
     */
    BaseDialog waitDialog;

    /**
     * Every value travels as a String extra; note the phone key is lowercase "phone", unlike the
     * WECHAT_ keys.
     */
    public static void start(Context context, String id, String name, String sex, String token, String avatar, String phone) {
        Intent intent = new Intent(context, WeChatSetPassWordActivity.class);
        intent.putExtra("WECHAT_ID", id);
        intent.putExtra("WECHAT_NAME", name);
        intent.putExtra("WECHAT_SEX", sex);
        intent.putExtra("WECHAT_TOKEN", token);
        intent.putExtra("WECHAT_AVATAR", avatar);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_wechat_set_password;
    }

    @Override
    protected void initView() {
        mWechatSetEtPassword1 = findViewById(R.id.wechat_set_et_password1);
        mWechatSetEtPassword2 = findViewById(R.id.wechat_set_et_password2);
        setOnClickListener(R.id.wechat_set_password_btn_next);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wechat_set_password_btn_next) {
            String passWord1 = mWechatSetEtPassword1.getText().toString();
            String passWord2 = mWechatSetEtPassword2.getText().toString();
            // Emptiness is checked before equality, so two empty fields show the enter-password
            // hint rather than the mismatch hint.
            if (TextUtils.isEmpty(passWord1) || TextUtils.isEmpty(passWord2)) {
                toast("请输入新密码");
                return;
            }
            if (!passWord1.equals(passWord2)) {
                toast("两次输入密码不一致");
                return;
            }
            // Shown before the avatar load so the wait covers the download as well as both
            // requests.
            waitDialog = new WaitDialog.Builder(this).show();
            // The WeChat avatar goes up as the account's head; without it the account is made all the same.
            GlideApp.with(this).asBitmap().load(getString("WECHAT_AVATAR")).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The file is named after the WeChat id, e.g. id "abc" gives "abc.png".
                    String name = getString("WECHAT_ID") + ".png";
                    FileHelper.saveBitmap(resource, "HeadPortrait", name);
                    File head = new File(FileHelper.getHeadPortraitFilePath(), name);
                    // isFile() sends null instead of a path when nothing was written there.
                    okAddWechatUserApi(passWord1, head.isFile() ? head : null);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed avatar load still creates the account, only without a head picture.
                    okAddWechatUserApi(passWord1, null);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    /**
     * Posts the WeChat id as uid together with phone, password, nickname, sex and the optional
     * head file.
     */
    private void okAddWechatUserApi(String password, File head) {
        String phone = getString("phone");
        EasyHttp.post(this)
                .api(new AddWechatUserApi()
                        .setUid(getString("WECHAT_ID"))
                        .setPhone(phone)
                        .setPassword(password)
                        .setNickName(getString("WECHAT_NAME"))
                        .setSex(getString("WECHAT_SEX"))
                        .setHeadPortrait(head))
                .request(new HttpCallback<LoginException>(this) {
                    @Override
                    public void onSucceed(LoginException result) {
                        // Status is matched ignoring case; only on success does login run, keeping
                        // the dialog open for it.
                        if (result.getStatus().equalsIgnoreCase("success")) {
                            sendLoginApi(phone, password);
                        } else {
                            // Dismissed here because no login request will follow to close it.
                            waitDialog.dismiss();
                            // Prefixing "" turns a null message into the text "null" instead of
                            // failing.
                            toast("" + result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        waitDialog.dismiss();
                        toast("" + e.getMessage());
                    }
                });
    }

    /**
     * Logs in with the bound phone as username, so the new password is checked right after
     * creation.
     */
    private void sendLoginApi(String phone, String password) {
        EasyHttp.post(this)
                .api(new AndroidLoginApi().setUsername(phone).setPassword(password))
                .request(new HttpCallback<Tokeninfo>(this) {
                    @Override
                    public void onSucceed(Tokeninfo result) {
                        // Dismissed first so both branches below leave no dialog behind.
                        waitDialog.dismiss();
                        if (result.getStatus().equals("success")) {
                            // The token is stored before HomeActivity starts.
                            AccountManager.saveTokenInfo(result);
                            toast("欢迎：" + result.getUsername());
                            startActivity(HomeActivity.class);
                            // Runs after HomeActivity has been started, so the new screen is
                            // launched before the tracked activities are finished.
                            ActivityStackManager.getInstance().finishAllActivities();
                        } else {
                            toast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        waitDialog.dismiss();
                        toast("" + e.getMessage());
                    }
                });
    }
}

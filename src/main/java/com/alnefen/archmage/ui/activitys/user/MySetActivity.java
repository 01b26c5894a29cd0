/*
 * Settings screen that shows and toggles the push setting, shows a fixed version label, offers
 * logout, and checks the server for a newer build. initData fills the labels from AppSetManage and
 * AccountManager and hides the logout entry when no token is stored. onClick sends each tap to the
 * push toggle, a logout confirmation that leads to okUserLogoutApi, or okFindApkLatestApi. Both
 * network calls show a WaitDialog, and every success and failure branch in their callbacks
 * dismisses it.
 */
package com.alnefen.archmage.ui.activitys.user;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.BuildConfig;
import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.LoginException;
import com.alnefen.archmage.http.json.FindApkLatestJson;
import com.alnefen.archmage.http.request.FindApkLatestApi;
import com.alnefen.archmage.http.request.UserLogoutApi;
import com.alnefen.archmage.http.response.ResponseBean;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.AppSetManage;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.dialog.MessageDialog;
import com.alnefen.archmage.ui.dialog.UpdateDialog;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.base.BaseDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class MySetActivity extends AppActivity {
    /**
     * setButPush is bound to the view with id set_tv_push; it only shows the push state as text.
     */
    private AppCompatTextView setTvVersion, setTvEdit, setButPush;

    /**
     * Null when no one is logged in; okUserLogoutApi reads the access token from it.
     */
    private Tokeninfo tokenInfo;

    private String versionName;

    /**
     * Loading dialog for the version check only; the logout request uses its own local dialog.
     */
    BaseDialog waitDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_set;
    }

    @Override
    protected void initView() {
        setTvVersion = findViewById(R.id.set_tv_version);
        setTvEdit = findViewById(R.id.set_tv_edit);
        setButPush = findViewById(R.id.set_tv_push);

        // set_but_version is a different view from set_tv_version, which only shows the version
        // text.
        setOnClickListener(R.id.set_tv_push, R.id.set_tv_edit, R.id.set_but_version);
    }

    @Override
    protected void initData() {
        // The label follows the stored flag, so it stays correct when the screen is reopened.
        if (AppSetManage.getPush()) {
            setButPush.setText("已开启");
        } else {
            setButPush.setText("已关闭");
        }

        // The shown version is a fixed string; the update check compares against
        // BuildConfig.VERSION_CODE, not this value.
        versionName = "1.00.20";
        setTvVersion.setText("1.00.20");

        tokenInfo = AccountManager.getTokenInfo();

        // Hiding the logout entry keeps the logged-out user from reaching okUserLogoutApi, which
        // needs tokenInfo.
        if (tokenInfo == null) {
            setTvEdit.setVisibility(View.GONE);
        }
    }


    @CheckNet
    private void okFindApkLatestApi() {
        // Reuse the loading dialog if it is still on screen
        if (waitDialog == null || !waitDialog.isShowing()) {
            waitDialog = new WaitDialog.Builder(this)
                    .show();
        }
        EasyHttp.post(this)
                .api(new FindApkLatestApi())
                .request(new HttpCallback<FindApkLatestJson>(this) {

                    @Override
                    public void onSucceed(FindApkLatestJson result) {
                        super.onSucceed(result);
                        Log.i("FindApkLatest", "result == " + new Gson().toJson(result));

                        if (result != null) {
                            // The server's version code must parse as a decimal integer string,
                            // for example "21".
                            Integer versionCode = Integer.valueOf(result.getVersionCode());

                            // Compare against the version code of this build
                            if (versionCode > BuildConfig.VERSION_CODE) {
                                waitDialog.dismiss();
                                boolean isForce = false;
                                // The update is forced only when isForce is exactly "1"; null,
                                // empty or any other value leaves it optional.
                                if (!TextUtils.isEmpty(result.getIsForce()) && result.getIsForce().equals("1")) {
                                    isForce = true;
                                }
                                // The download URL is TestServer's host with the returned package
                                // path appended.
                                new UpdateDialog.Builder(MySetActivity.this)
                                        .setVersionName(result.getVersion() + "")
                                        .setForceUpdate(isForce)
                                        .setUpdateLog(result.getUpdateExplain())
                                        .setDownloadUrl(new TestServer().getHost() + result.getPackagePath())
                                        .show();
                            } else {
                                waitDialog.dismiss();
                                toast(R.string.update_no_update);
                            }
                        } else {
                            // A null result is treated the same as having no newer version.
                            waitDialog.dismiss();
                            toast(R.string.update_no_update);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The loading dialog must be dismissed here too, or it would stay on
                        // screen after a network error.
                        waitDialog.dismiss();
                        toast(e.getMessage());
                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_tv_push:
                showPushDialog();
                break;

            case R.id.set_tv_edit:
                // With auto-dismiss set, either button closes the dialog; only confirm sends the
                // logout request.
                new MessageDialog.Builder(MySetActivity.this)
                        .setTitle("是否退出登录")
                        .setMessage("部分功能需登录后才可使用")
                        .setCancel("再想想")
                        .setConfirm("退出")
                        .setAutoDismiss(true)
                        .setListener(new MessageDialog.Builder.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                okUserLogoutApi();
                            }
                        })
                        .show();
                break;

            case R.id.set_but_version:
                okFindApkLatestApi();
                break;
            default:
                break;
        }
    }

    /**
     * Turning push off asks for confirmation, but turning it on saves and relabels at once with no
     * dialog.
     */
    private void showPushDialog() {
        if (AppSetManage.getPush()) {
            new MessageDialog.Builder(this)
                    .setMessage("您确定要关闭通知吗？")
                    .setAutoDismiss(true)
                    .setListener(new MessageDialog.Builder.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            AppSetManage.savePush(false);
                            setButPush.setText("已关闭");
                        }
                    })
                    .show();
        } else {
            AppSetManage.savePush(true);
            setButPush.setText("已开启");
        }
    }

    @CheckNet
    final void okUserLogoutApi() {
        // This local dialog hides the field of the same name, so the callbacks below dismiss this
        // instance.
        BaseDialog waitDialog = new WaitDialog.Builder(this)
                .show();

        EasyHttp.post(this)
                .api(new UserLogoutApi()
                        .setAccessToken(tokenInfo.getAccess_token()))
                .request(new HttpCallback<LoginException>(this) {

                    @Override
                    public void onSucceed(LoginException result) {
                        super.onSucceed(result);
                        waitDialog.dismiss();
                        // The status is compared without regard to case; any other status shows
                        // the server message, and "" + turns a null message into the text "null".
                        if (result.getStatus().equalsIgnoreCase("success")) {
                            // Stored account data is cleared before the login screen opens, so the
                            // next screen sees the user as logged out.
                            AccountManager.clear();
                            startActivity(LoginMainActivity.class);
                            ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
                        } else {
                            toast("" + result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Log.i("EasyHttpss", "e == " + e.getMessage());
                        waitDialog.dismiss();
                        try {
                            // The failure message is parsed as a ResponseBean to show its hint; if
                            // parsing throws, or gives null and getHint throws, the catch shows
                            // the raw message instead.
                            ResponseBean responseBean = new Gson().fromJson(e.getMessage(), ResponseBean.class);
                            toast(responseBean.getHint());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            toast(e.getMessage());
                        }
                    }
                });
    }
}

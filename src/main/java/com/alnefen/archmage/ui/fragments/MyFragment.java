/*
 * Shows the "me" tab, with an avatar and name header and four rows that open user screens. When a
 * token is cached, initData fetches the user record from the server, saves it through
 * AccountManager and renders it. onResume renders again from the cached user info each time the
 * fragment returns, and loadUserInfo is the one method that fills the header. The click handler
 * sends the profile and feedback actions to the login screen while no user info is cached.
 * loadUserInfo uses the views found in initView.
 */
package com.alnefen.archmage.ui.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppFragment;
import com.alnefen.archmage.http.request.FindUserByIdApi;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.manager.info.UserInfo;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.user.AboutActivity;
import com.alnefen.archmage.ui.activitys.user.IdeaAvtivity;
import com.alnefen.archmage.ui.activitys.user.LoginMainActivity;
import com.alnefen.archmage.ui.activitys.user.MyInfoActivity;
import com.alnefen.archmage.ui.activitys.user.MySetActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends AppFragment<HomeActivity> {
    private RelativeLayout meButInfo, meButIdea, meButAbout, meButSet;
    private AppCompatImageView mMeImgHead;

    private View meStatusBar;
    private AppCompatTextView meTvName;
    private Intent intent;
    /**
     * The cached token, set in initData and onResume. okFindUserByIdApi reads its access token and
     * id, so it must be non-null when that request is built.
     */
    private Tokeninfo tokenInfo;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        meTvName = findViewById(R.id.me_tv_name);
        meButInfo = findViewById(R.id.me_but_info);
        meButIdea = findViewById(R.id.me_but_idea);
        meButAbout = findViewById(R.id.me_but_about);
        meButSet = findViewById(R.id.me_but_set);
        meStatusBar = findViewById(R.id.me_statusBar);
        mMeImgHead = findViewById(R.id.me_img_head);
        setOnClickListener(R.id.me_img_head, R.id.me_tv_name, R.id.me_but_info, R.id.me_but_idea, R.id.me_but_about, R.id.me_but_set);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Keeps the base status bar setup and only changes the navigation bar colour.
        return super.createStatusBarConfig().navigationBarColor(R.color.wavebackground);
    }

    @Override
    protected void initData() {
        tokenInfo = AccountManager.getTokenInfo();
        // With no token, only the prompt text is set here, and onResume takes care of the avatar.
        if (tokenInfo == null) {
            meTvName.setText("注册/登录");
        } else {
            okFindUserByIdApi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo info = AccountManager.getUserInfo();
        // The token is read again, so a login made since initData shows its cached user info.
        tokenInfo = AccountManager.getTokenInfo();
        // The logged-in header needs both a token and cached user info, so saved user info without
        // a token is still shown as logged out.
        if (tokenInfo == null || info == null) {
            loadUserInfo(null);
        } else {
            loadUserInfo(info);
        }
    }

    void loadUserInfo(UserInfo info) {
        if (info == null) {
            meTvName.setText("注册/登录");
            // In the logged-out state the avatar loader is called with a null path.
            loadHeadImageWithFileCache(getAttachActivity(), mMeImgHead, null);
            return;
        }
        // The stored head path is joined to TestServer's host to build the image address. When the
        // path is empty the avatar is not reloaded at all.
        if (!TextUtils.isEmpty(info.getHeadPath()))
            loadHeadImageWithFileCache(getAttachActivity(), mMeImgHead, new TestServer().getHost() + info.getHeadPath());
        // The nickname is shown first, and the username is used when the nickname is empty.
        if (TextUtils.isEmpty(info.getNickName())) {
            meTvName.setText("" + info.getUsername());
        } else {
            meTvName.setText("" + info.getNickName());
        }
    }


    @CheckNet
    private void okFindUserByIdApi() {
        // The user is looked up by the token's id, with its access token attached, and the
        // callback is tied to this fragment.
        EasyHttp.post(this)
                .api(new FindUserByIdApi()
                        .setAccessToken(tokenInfo.getAccess_token())
                        .setId(tokenInfo.getId()))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        // A null or unparsable body is dropped without any message, apart from the
                        // printed stack trace.
                        if (result == null) return;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // Only status "0" counts as success. The whole body is then mapped to
                            // UserInfo and saved before it is rendered, so onResume and the click
                            // checks see it later.
                            if (jsonObject.get("status").equals("0")) {
                                UserInfo jsoninfo = new Gson().fromJson(result, UserInfo.class);
                                if (jsoninfo != null) {
                                    AccountManager.saveUserInfo(jsoninfo);
                                    loadUserInfo(jsoninfo);
                                }
                            } else {
                                toast("获取用户信息失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A network or request failure shows the exception's message as a toast.
                        toast(e.getMessage());
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar, the name and the info row share one branch.
            case R.id.me_img_head:
            case R.id.me_tv_name:
            case R.id.me_but_info://个人信息
                if (AccountManager.getUserInfo() == null)
                    startActivity(LoginMainActivity.class);
                else {
                    startActivity(MyInfoActivity.class);
                }
                break;
            case R.id.me_but_idea:
                //意见反馈
                if (AccountManager.getUserInfo() == null)
                    startActivity(LoginMainActivity.class);
                else
                    startActivity(IdeaAvtivity.class);
                break;
            // The about and settings screens open without any login check.
            case R.id.me_but_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.me_but_set:
                startActivity(MySetActivity.class);
                break;
            default:
                break;
        }
    }
}

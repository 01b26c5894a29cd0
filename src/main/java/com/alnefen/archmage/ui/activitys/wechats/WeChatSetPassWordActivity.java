package com.alnefen.archmage.ui.activitys.wechats;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import android.content.Context;
// SKELETON: to be written by its area's issue.
public class WeChatSetPassWordActivity extends AppActivity {
    public static void start(Context context, String id, String name, String sex, String token, String avatar, String phone) {
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_wechat_set_password;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

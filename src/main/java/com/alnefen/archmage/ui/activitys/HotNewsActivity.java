package com.alnefen.archmage.ui.activitys;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import android.app.Activity;
// SKELETON: to be written by its area's issue.
public class HotNewsActivity extends AppActivity {
    public static void startActivity(Activity activity, String type) {
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_hot_news;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

package com.alnefen.archmage.ui.activitys;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;

// SKELETON: to be written by its area's issue.
public class LocationActivity extends AppActivity {

    @Override
    protected int initLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

package com.alnefen.archmage.ui.activitys.sentencing;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;

// SKELETON: to be written by its area's issue.
public class AllChargesActivity extends AppActivity {

    @Override
    protected int initLayoutId() {
        return R.layout.activity_all_charges;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

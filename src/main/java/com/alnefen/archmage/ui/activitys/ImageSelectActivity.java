package com.alnefen.archmage.ui.activitys;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import java.util.List;
import com.alnefen.base.BaseActivity;
// SKELETON: to be written by its area's issue.
public class ImageSelectActivity extends AppActivity {
    public interface OnPhotoSelectListener {
        void onSelected(List<String> data);
    }

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

/*
 * Base for the app's screens. onCreate runs initActivity, which sets the layout and then calls
 * initView and initData, so views exist before data fills them. The activity is its own context
 * for the action interfaces, and its intent extras are their bundle. Started activities report
 * through request codes to one-shot callbacks.
 */
package com.alnefen.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alnefen.base.action.ActivityAction;
import com.alnefen.base.action.BundleAction;
import com.alnefen.base.action.ClickAction;
import com.alnefen.base.action.HandlerAction;

/**
 *    desc   : Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ActivityAction, ClickAction, HandlerAction, BundleAction {

    /** Activity 回调集合 */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>(1);
    /** 下一个请求码，需在 16 位以内 */
    private int mNextRequestCode = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /**
     * 布局，然后 initView，再 initData
     */
    protected void initActivity() {
        // initView can only find views after initLayout has set the content.
        initLayout();
        initView();
        initData();
    }

    /**
     * 初始化布局
     */
    protected void initLayout() {
        // An id of 0 or less skips setContentView, leaving the content to the subclass.
        if (initLayoutId() > 0) {
            setContentView(initLayoutId());
        }
    }

    /**
     * 获取布局 ID
     */
    protected abstract int initLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Bundle getBundle() {
        // This is null when the intent has no extras, and BundleAction's getters then return their
        // defaults.
        return getIntent().getExtras();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // The window token comes from the focused view, so with nothing focused nothing is hidden.
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * startActivityForResult 方法优化，结果交给回调
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        // Each call takes a new code, and the mask keeps it within 16 bits, so 65535 is followed
        // by 0.
        int requestCode = mNextRequestCode++ & 0xffff;
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback == null) {
            // Codes not in the map, such as those from the plain startActivityForResult, get the
            // normal handling.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The entry is removed before the call, so each code is answered once.
        mActivityCallbacks.remove(requestCode);
        callback.onActivityResult(resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Delayed work of this activity must not run once it is gone.
        removeCallbacks();
        super.onDestroy();
    }

    public interface OnActivityCallback {

        /**
         * 结果回调
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}

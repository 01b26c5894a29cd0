/*
 * Base activity for app screens. During initLayout it routes the clicks of the content view's
 * title bar to this activity. Unless a subclass turns it off, it also sets up an immersive status
 * bar and has ImmersionBar adjust the title bar for it. Both the title bar and the ImmersionBar
 * config are looked up once and then cached. setTitle also writes to the title bar, a left click
 * goes back, and the HTTP callbacks do nothing.
 */
package com.alnefen.archmage.app;

import android.view.View;
import android.view.Window;

import com.alnefen.archmage.action.TitleBarAction;
import com.alnefen.archmage.action.ToastAction;
import com.alnefen.base.BaseActivity;
import com.alnefen.base.action.ResourcesAction;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 *    desc   : 应用Activity通用父类
 */
public abstract class AppActivity extends BaseActivity implements
        ToastAction, TitleBarAction, OnHttpListener, ResourcesAction {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    @Override
    protected void initLayout() {
        super.initLayout();

        if (getTitleBar() != null) {
            // Clicks on the title bar are routed to this activity's TitleBarAction callbacks.
            getTitleBar().setOnTitleBarListener(this);
        }

        // A subclass returning false here skips both the status-bar setup and the title-bar
        // adjustment.
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();
            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    protected ImmersionBar getStatusBarConfig() {
        // Created on the first call through createStatusBarConfig, which subclasses may override;
        // later calls reuse the same object.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 状态栏字体颜色
                .statusBarDarkFont(isStatusBarDarkFont())
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 设置标题栏的标题，布局里有 TitleBar 时也显示在上面
     */
    @Override
    public void setTitle(CharSequence title) {
        // The window title is set even when the layout has no title bar.
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        // Only a found bar is cached; a null result leaves the field null, so the search runs
        // again on the next call.
        if (mTitleBar == null) {
            // The search starts at the content frame, so only views inside the set content are
            // considered.
            mTitleBar = obtainTitleBar(findViewById(Window.ID_ANDROID_CONTENT));
        }
        return mTitleBar;
    }

    /**
     * 标题栏左边的返回键：返回上一页
     */
    @Override
    public void onLeftClick(View v) {
        // Subclasses override this for a different left action.
        onBackPressed();
    }

    /**
     * These HTTP callbacks are empty, so subclasses override only the ones they need.
     */
    @Override//请求开始
    public void onStart(Call call) {
    }

    @Override//请求成功
    public void onSucceed(Object result) {
    }

    @Override//请求失败
    public void onFail(Exception e) {
    }

    @Override//请求结束
    public void onEnd(Call call) {
    }
}

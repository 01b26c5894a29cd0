/*
 * Base class for the app's fragments. It combines status-bar immersion, title-bar wiring, Glide
 * image-loading helpers and empty network-callback defaults. Immersion stays off unless a subclass
 * overrides isStatusBarEnabled. When it is on, one lazily built ImmersionBar config is applied in
 * initFragment and again on each resume, and released in onDestroy. The HTTP callbacks do nothing,
 * so subclasses override only the ones they need.
 */
package com.alnefen.archmage.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alnefen.archmage.R;
import com.alnefen.archmage.action.TitleBarAction;
import com.alnefen.archmage.action.ToastAction;
import com.alnefen.archmage.glide.GlideApp;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.base.BaseFragment;
import com.alnefen.base.action.ResourcesAction;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 *    desc   : 应用Fragment通用父类
 */

public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A> implements
        ToastAction, TitleBarAction, OnHttpListener, ResourcesAction {

    /** 标题栏对象 */
    private TitleBar mTitleBar;

    @Override//Fragment创建完成时回调函数
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("onViewCreated", "isStatusBarEnabled() == " + isStatusBarEnabled() );
        Log.i("onViewCreated", "getTitleBar() == " + (getTitleBar() != null));
        // Title-bar immersion is set only when both conditions hold. Because isStatusBarEnabled
        // returns false by default, a fragment that doesn't override it always takes the else
        // branch.
        if (isStatusBarEnabled() && getTitleBar() != null) {
            // 设置标题栏沉浸
            ImmersionBar.setTitleBar(this, getTitleBar());
        } else {
            Log.i("isStatusBarEnabled", "这个fragment没有使用沉浸式");
        }

        // This runs on every view creation with the fragment's context. MyApp.initSDK also calls
        // it once with the application.
        AccountManager.init(getContext());
    }

    @Override//在Fragment进入活动状态时回调函数，沉浸
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();
        }
    }

    @Override/**
     * 销毁Fragment Bar沉浸样式
     */
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.destroy(this);
    }

    @Override/**
     * fragment的初始化
     */
    protected void initFragment() {
        super.initFragment();

        if (getTitleBar() != null) {
            // The fragment itself, which implements TitleBarAction, is registered as the title
            // bar's listener.
            getTitleBar().setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    private ImmersionBar mImmersionBar;

    /**
     * 获取状态栏沉浸的配置对象
     */
    protected ImmersionBar getStatusBarConfig() {
        // The config is built once on first use and reused afterwards, so initFragment and
        // onResume apply the same one. Override createStatusBarConfig to change it.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }
    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        // Dark status-bar text follows the attached activity's choice through isStatusBarDarkFont.
        // The 0.2f is passed unchanged to the library's auto dark-mode setting.
        return ImmersionBar.with(this)
                // 状态栏字体颜色
                .statusBarDarkFont(isStatusBarDarkFont())
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return getAttachActivity().isStatusBarDarkFont();
    }
    /**
     * 标题栏初始化
     */
    @Override
    public TitleBar getTitleBar() {
        // mTitleBar=null表示没有初始化过
        Log.i("getTitleBars","mTitleBar == "+( mTitleBar== null));
        Log.i("getTitleBars","isLoading == "+( !isLoading()));
        // The cached bar is kept only while isLoading() returns true. In every other case,
        // including the first call, it is looked up again from getView(), so each call outside
        // loading does a fresh lookup.
        if (mTitleBar == null || !isLoading()) {
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    /**
     * 通过glide 用文件缓存 加载图片
     */
    public void loadHeadImageWithFileCache(Context context, AppCompatImageView imageView, String url){
        // The placeholder and the error image are the same drawable. DiskCacheStrategy.ALL caches
        // both the source and the transformed image, and circleCrop makes the avatar round.
        RequestOptions option = RequestOptions.centerCropTransform().placeholder(R.drawable.me_head)
                .error(R.drawable.me_head);
        GlideApp.with(context)
                .applyDefaultRequestOptions(option)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .dontAnimate()
                .into(imageView);
    }

    /**
     *  加载图片并缓存 不显示动画
     */
    public void loadImageWithFileCache(Context context, AppCompatImageView imageView, String url){
        RequestOptions option = RequestOptions.centerCropTransform().placeholder(R.drawable.me_head)
                .error(R.drawable.me_head);
        GlideApp.with(context)
                .applyDefaultRequestOptions(option)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
    }

    /**
     *  加载图片不缓存
     */
    public void loadImageNoCache(Context context, AppCompatImageView imageView, String url){
        // Only the memory cache is skipped. No disk cache strategy is set, so Glide's default disk
        // caching still applies, and no placeholder or error image is given.
        GlideApp.with(context)
                .load(url)
                .skipMemoryCache(true)
                .dontAnimate()
                .centerCrop()
                .into(imageView);
    }

    /**
     *  清除内存缓存
     */
    public void clearMemoryCache(Context context){
        GlideApp.get(context).clearMemory();
    }
    /**
     *  清除磁盘缓存
     */
    public void clearFileCache(Context context){
        // The clear is deferred through postDelayed with zero delay, so this method returns before
        // the disk cache is cleared.
        postDelayed(() -> GlideApp.get(context).clearDiskCache(),0);
    }

    /**
     * The four request callbacks are empty defaults. A fragment used as an OnHttpListener does
     * nothing on these events unless it overrides them.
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

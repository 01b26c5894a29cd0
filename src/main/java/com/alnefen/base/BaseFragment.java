/*
 * Base fragment that runs initView and initData on its first onResume after each view is created,
 * so a page is only set up once it is resumed. It keeps the host activity, cast to A, from
 * onAttach to onDetach. It takes its bundle from the arguments and finds views in its root view.
 * Main-handler work tagged with the fragment is dropped in onDestroy.
 */
package com.alnefen.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alnefen.base.action.ActivityAction;
import com.alnefen.base.action.BundleAction;
import com.alnefen.base.action.ClickAction;
import com.alnefen.base.action.HandlerAction;
import com.alnefen.base.action.ResourcesAction;

/**
 *    desc   : Fragment 基类，第一次可见时才初始化（懒加载）
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ActivityAction, ResourcesAction, HandlerAction, ClickAction, BundleAction {

    /** Activity 对象 */
    private A mActivity;
    /** 当前是否加载过 */
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 获得全局的 Activity
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is initialised again on its first resume.
        mLoading = false;
        if (getLayoutId() > 0) {
            // A layout id of 0 or less gives no view.
            return inflater.inflate(getLayoutId(), container, false);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes of the same view skip this, so initialisation runs once per created view.
        if (!mLoading) {
            mLoading = true;
            initFragment();
        }
    }

    @Override
    public void onDestroy() {
        removeCallbacks();
        super.onDestroy();
    }

    /**
     * 这个 Fragment 是否已经加载过了
     */
    public boolean isLoading() {
        // This is true from the first resume of the current view until a new view is created.
        return mLoading;
    }

    /**
     * 第一次可见时初始化
     */
    protected void initFragment() {
        initView();
        initData();
    }

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取绑定的 Activity，防止出现 getActivity 为空
     */
    public A getAttachActivity() {
        // This is null before onAttach and after onDetach.
        return mActivity;
    }

    @Override
    public <V extends View> V findViewById(@IdRes int id) {
        // This reads the view returned by onCreateView, so it is usable from initView on.
        return getView().findViewById(id);
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }
}

/*
 * A dialog made through a chained Builder. The setters store the content view, animation and
 * cancel rules, and create turns them into a BaseDialog with the base dialog style. The builder
 * keeps the dialog it made, so show creates it on first use, and later shows and dismisses act on
 * the same one. The cancel setters also reach a dialog that already exists. As a ClickAction, the
 * builder can set click listeners by id on the content view's views.
 */
package com.alnefen.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.alnefen.archmage.R;
import com.alnefen.base.action.AnimAction;
import com.alnefen.base.action.ClickAction;
import com.alnefen.base.action.ResourcesAction;

/**
 *    desc   : Dialog 基类
 */
public class BaseDialog extends AppCompatDialog implements AnimAction {

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * 构建器，子类的设置方法在基类的设置方法之后仍可链式调用
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ResourcesAction, ClickAction {

        /** 上下文对象 */
        private final Context mContext;
        /** Dialog 对象 */
        private BaseDialog mDialog;
        /** Dialog 布局 */
        private View mContentView;

        /** 动画样式，0 表示没有 */
        private int mAnimStyle;
        /** 是否能够被取消 */
        private boolean mCancelable = true;
        /** 点击空白是否能够取消，前提是这个对话框可以被取消 */
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // A throwaway FrameLayout serves as parent, so the root's layout sizes are kept
            // without attaching the view anywhere.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            return (B) this;
        }

        /**
         * 设置动画，已经封装好几种样式，具体可见{@link AnimAction}类
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        /**
         * 是否可以取消
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        /**
         * 是否可以通过点击空白区域取消
         */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            // The rule is stored either way, but it is applied only while the dialog is
            // cancelable; create applies it the same way.
            if (mDialog != null && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * 创建
         */
        public BaseDialog create() {
            // setContentView must run before create or show.
            if (mContentView == null) {
                throw new IllegalArgumentException("The dialog has no content view");
            }
            // Each create makes a new dialog and replaces the kept one, so getDialog, show and
            // dismiss then act on the new one.
            mDialog = new BaseDialog(mContext, R.style.BaseDialogStyle);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            Window window = mDialog.getWindow();
            // A style of 0 leaves the window's animations as the theme sets them.
            if (window != null && mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle);
                if (mAnimStyle == ANIM_BOTTOM) {
                    // A bottom sheet slides in along the bottom edge, full width.
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            return mDialog;
        }

        /**
         * 显示，还没有创建时先创建
         */
        public BaseDialog show() {
            if (mDialog == null) {
                // Later shows do not run create again, so of the later setters only the cancel
                // ones reach the dialog.
                create();
            }
            mDialog.show();
            return mDialog;
        }

        /**
         * 销毁当前 Dialog
         */
        public void dismiss() {
            if (mDialog != null) {
                // Before any create or show this does nothing.
                mDialog.dismiss();
            }
        }

        /**
         * 获取 Dialog 对象，关闭之后仍然可以获取
         */
        public BaseDialog getDialog() {
            return mDialog;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        /**
         * 根据 id 查找 View
         */
        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            // This searches the builder's content view, so it works before create once
            // setContentView has run.
            return mContentView.findViewById(id);
        }
    }
}

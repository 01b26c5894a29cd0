/*
 * Shared frame for dialog builders: it inflates ui_dialog with a title, a content container and
 * cancel and confirm buttons, and registers both buttons for clicks. Subclasses add their own
 * content through setCustomView and handle the clicks in onClick. Every setter returns B, the
 * subclass builder type, so chained calls keep the subclass's own methods.
 */
package com.alnefen.archmage.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.alnefen.archmage.R;
import com.alnefen.base.BaseDialog;

/**
 *    desc   : 项目通用 Dialog 布局封装：标题、自定义内容、取消和确定按钮
 */
public final class UiDialog {

    /**
     * The cancel and confirm buttons are routed to onClick, which each dialog overrides.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends UiDialog.Builder<?>> extends BaseDialog.Builder<B> {

        /** 点击按钮后自动消失 */
        private boolean mAutoDismiss = true;

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;

        protected final TextView mCancelView;
        protected final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Both buttons are sent to onClick, which each subclass implements.
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * 设置自定义内容布局
         */
        public B setCustomView(@LayoutRes int id) {
            // Inflated without attaching, then added explicitly; each call appends another view,
            // so two calls stack two layouts.
            mContainerLayout.addView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
            // This unchecked cast holds only when B is the subclass itself, as with
            // MessageDialog.Builder extends UiDialog.Builder<Builder>.
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // Made visible here so the title shows whatever its visibility in the layout.
            mTitleView.setVisibility(View.VISIBLE);
            return (B) this;
        }

        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        /**
         * 按钮点击后，开启了自动消失时关闭
         */
        public void autoDismiss() {
            // With auto-dismiss off, a button click leaves the dialog open and the subclass or its
            // listener must close it.
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }
}

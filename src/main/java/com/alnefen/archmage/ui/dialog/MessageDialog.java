/*
 * Builds a two-button message dialog on the UiDialog frame: the constructor inflates
 * message_dialog into the frame's content area and keeps its text view, and onClick routes the
 * frame's confirm and cancel buttons to an optional listener.
 */
package com.alnefen.archmage.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnefen.archmage.R;
import com.alnefen.base.BaseDialog;

/**
 *    desc   : 消息对话框
 */
public final class MessageDialog {

    public static final class Builder extends UiDialog.Builder<Builder> {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // autoDismiss runs before the listener, so with auto-dismiss on, onConfirm
                // receives a dialog already closing; with no listener the click only closes it.
                case R.id.tv_ui_confirm:
                    autoDismiss();
                    if (mListener != null) {
                        mListener.onConfirm(getDialog());
                    }
                    break;
                case R.id.tv_ui_cancel:
                    autoDismiss();
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * onCancel has an empty default, so a caller only has to implement onConfirm.
         */
        public interface OnListener {

            /**
             * 点击确定时回调
             */
            void onConfirm(BaseDialog dialog);

            /**
             * 点击取消时回调
             */
            default void onCancel(BaseDialog dialog) {}
        }
    }
}

/*
 * Builds the first-login agreement dialog: a message with two tappable regions plus cancel and
 * confirm buttons. setMessage wraps the text in a SpannableStringBuilder, marks two fixed
 * character ranges as clickable and coloured, and each range reports its index (1 or 2) through
 * OnListener.onMessageClick. The buttons dismiss the dialog and call onCancel or onConfirm.
 * create() refuses to build while the message view is empty, so setMessage must come first.
 */
package com.alnefen.archmage.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.base.BaseDialog;

/**
 * @Description 首次登录提示协议
 */
public class FirstDialog {
    /**
     * Only onConfirm must be implemented; tapping a message region and cancelling default to
     * no-ops.
     */
    public interface OnListener {
        void onConfirm(BaseDialog dialog);
        default void onMessageClick(BaseDialog dialog, int index) {}
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends UiDialog.Builder<Builder> {

        private final TextView mMessageView;
        private SpannableStringBuilder spannable;

        @SingleClick
        @Override
        public void onClick(View v) {
            // Both buttons dismiss before notifying, and a null listener just skips the callback.
            switch (v.getId()){
                case R.id.tv_ui_cancel:
                    autoDismiss();
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                    break;
                case R.id.tv_ui_confirm:
                    autoDismiss();
                    if (mListener != null){
                        mListener.onConfirm(getDialog());
                    }
                    break;
                default:
                    break;
            }
        }

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.first_dialog);
            mMessageView = findViewById(R.id.first_tv_message);

            // The confirm and cancel views may be null, so each is recoloured only if present.
            if (mConfirmView != null) {
                mConfirmView.setTextColor(getColor((R.color.firstdialog)));
            }

            if (mCancelView != null) {
                mCancelView.setTextColor(getColor(R.color.gray));
            }
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        /**
         * The span callbacks read mListener when tapped, not when built, so setListener may be
         * called before or after setMessage.
         */
        public Builder setMessage(CharSequence text) {
            spannable = new SpannableStringBuilder(text);
            FirstClickableSpan firstClickableSpan1 = new FirstClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mListener != null) {
                        mListener.onMessageClick(getDialog(), 1);
                    }
                }
            };
            // The ranges are fixed offsets, 16 to 22 and 23 to 29, so the text must be at least 29
            // characters long or setSpan throws IndexOutOfBoundsException.
            spannable.setSpan(firstClickableSpan1, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            FirstClickableSpan firstClickableSpan2 = new FirstClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mListener != null) {
                        mListener.onMessageClick(getDialog(), 2);
                    }
                }
            };
            spannable.setSpan(firstClickableSpan2, 23, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getColor(R.color.firstdialog)), 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getColor(R.color.firstdialog)), 23, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // LinkMovementMethod is needed for the TextView to pass taps to ClickableSpans; the
            // transparent highlight stops a coloured box showing on tap.
            mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            mMessageView.setText(spannable);
            mMessageView.setHighlightColor(getColor(R.color.transparent));
            return this;
        }


        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            // Throws IllegalArgumentException when no message has been set, stopping an empty
            // agreement dialog from being shown.
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        /**
         * 自定义 ClickableSpan
         * 使用链接颜色，不显示下划线
         */
        class FirstClickableSpan extends ClickableSpan {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the paint's link colour without an underline; the base onClick does
                // nothing, and the anonymous subclasses in setMessage supply the real action.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }
    }
}

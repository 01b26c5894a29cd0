/*
 * Builds a bottom-sheet dialog that offers up to three contact options (landline, mobile phone,
 * WeChat) plus a cancel entry, and reports which one the user tapped. The constructor inflates the
 * layout and looks up the views. The chainable setters then fill in or hide each row. onClick
 * turns a tap into a listener callback carrying the row's position and the text shown in that row.
 * Setters and setListener must run before the user taps for their values to take effect.
 */
package com.alnefen.archmage.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.widget.views.SmartTextView;
import com.alnefen.base.BaseDialog;

public class LawyerBottomDialog {
    public final static class Builder
            extends BaseDialog.Builder<Builder> {

        private RelativeLayout mLawyerBottomLandlinephoneView;
        private RelativeLayout mLawyerBottomPhoneView;
        private RelativeLayout mLawyerBottomWechatView;
        private AppCompatTextView mLawyerBottomLandlinephoneTv;
        private AppCompatImageView mLawyerBottomLandlinephoneImg;
        private AppCompatTextView mLawyerBottomPhoneTv;
        private AppCompatImageView mLawyerBottomPhoneImg;
        private AppCompatTextView mLawyerBottomWechatTv;
        private AppCompatImageView mLawyerBottomWechatImg;
        private SmartTextView mTvMenuCancel;

        /**
         * Declared with the raw OnListener type, so onSelected receives the row text as a plain
         * String.
         */
        private Builder.OnListener mListener;
        /**
         * Defaults to true, so any tap on a registered view closes the dialog unless
         * setAutoDismiss(false) is called.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            // The content view must be set before the findViewById calls below, because they
            // search the inflated layout.
            setContentView(R.layout.lawyer_bottom_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mLawyerBottomLandlinephoneView = findViewById(R.id.lawyer_bottom_landlinephone_view);
            mLawyerBottomPhoneView = findViewById(R.id.lawyer_bottom_phone_view);
            mLawyerBottomWechatView = findViewById(R.id.lawyer_bottom_wechat_view);

            mLawyerBottomLandlinephoneTv = findViewById(R.id.lawyer_bottom_landlinephone_tv);
            mLawyerBottomLandlinephoneImg = findViewById(R.id.lawyer_bottom_landlinephone_img);
            mLawyerBottomPhoneTv = findViewById(R.id.lawyer_bottom_phone_tv);
            mLawyerBottomPhoneImg = findViewById(R.id.lawyer_bottom_phone_img);
            mLawyerBottomWechatTv = findViewById(R.id.lawyer_bottom_wechat_tv);
            mLawyerBottomWechatImg = findViewById(R.id.lawyer_bottom_wechat_img);
            mTvMenuCancel = findViewById(R.id.tv_menu_cancel);
            // Click handling is attached to each row's text and image views, not to the
            // RelativeLayout containers, so taps elsewhere in a row go unhandled.
            setOnClickListener(R.id.lawyer_bottom_landlinephone_tv, R.id.lawyer_bottom_landlinephone_img,
                    R.id.lawyer_bottom_phone_tv, R.id.lawyer_bottom_phone_img,
                    R.id.lawyer_bottom_wechat_tv, R.id.lawyer_bottom_wechat_img,
                    R.id.tv_menu_cancel);
        }

        @Override
        public void onClick(View v) {
            // Dismissal happens before the listener runs, so a callback that wants the dialog to
            // stay open needs autoDismiss turned off beforehand.
            if (mAutoDismiss) {
                dismiss();
            }
            // Positions: 0 = landline, 1 = mobile phone, 2 = WeChat
            switch (v.getId()) {
                case R.id.lawyer_bottom_landlinephone_tv:
                case R.id.lawyer_bottom_landlinephone_img:
                    if (mListener != null) {
                        // The text is read from the view at click time. For example, after
                        // setLandlinePhone("12345"), tapping the landline icon reports position 0
                        // with "12345".
                        mListener.onSelected(getDialog(), 0, mLawyerBottomLandlinephoneTv.getText().toString());
                    }
                    break;
                case R.id.lawyer_bottom_phone_tv:
                case R.id.lawyer_bottom_phone_img:
                    if (mListener != null) {
                        mListener.onSelected(getDialog(), 1, mLawyerBottomPhoneTv.getText().toString());
                    }
                    break;
                case R.id.lawyer_bottom_wechat_tv:
                case R.id.lawyer_bottom_wechat_img:
                    if (mListener != null) {
                        mListener.onSelected(getDialog(), 2, mLawyerBottomWechatTv.getText().toString());
                    }
                    break;
                // Cancel only calls onCancel and never onSelected; with autoDismiss on, the dialog
                // is already closed at this point.
                case R.id.tv_menu_cancel:
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                default:
                    break;
            }
        }

        public Builder setAutoDismiss(boolean autodismiss) {
            mAutoDismiss = autodismiss;
            return this;
        }

        /**
         * A null or empty value hides the whole row; otherwise only the text changes. A later
         * non-empty call sets the text but does not make a hidden row visible again. setPhone and
         * setWeChat follow the same rule.
         */
        public Builder setLandlinePhone(String landlinephone) {
            if (TextUtils.isEmpty(landlinephone)) {
                mLawyerBottomLandlinephoneView.setVisibility(View.GONE);
            } else {
                mLawyerBottomLandlinephoneTv.setText(landlinephone);
            }
            return this;
        }

        public Builder setPhone(String phone) {
            if (TextUtils.isEmpty(phone)) {
                mLawyerBottomPhoneView.setVisibility(View.GONE);
            } else {
                mLawyerBottomPhoneTv.setText(phone);
            }

            return this;
        }

        public Builder setWeChat(String wechat) {
            if (TextUtils.isEmpty(wechat)) {
                mLawyerBottomWechatView.setVisibility(View.GONE);
            } else {
                mLawyerBottomWechatTv.setText(wechat);
            }
            return this;
        }

        public Builder setListener(Builder.OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The type parameter fixes the data type in onSelected, and onCancel has an empty default
         * body, so implementers only need to override onSelected.
         */
        public interface OnListener<T> {
            void onSelected(BaseDialog dialog, int position, T data);

            default void onCancel(BaseDialog dialog) {}
        }
    }
}

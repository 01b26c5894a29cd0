/*
 * Builds a dialog for picking a whole number with minus and plus buttons around an editable field.
 * The current value is kept both in the field text and in mDefaultValue; every button reads the
 * text back first, so values typed by hand are honoured. A bound of -1 means "no bound" for both
 * maxValue and minValue. Because setMaxValue and setMinValue compare against mDefaultValue,
 * setDefaultValue should be called before them. Confirm parses the field and hands the number to
 * OnListener.onConfirm.
 */
package com.alnefen.archmage.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.base.BaseDialog;

/**
 *    desc   : 加法减法对话框
 */
public class AdderSubtracterDialog {

    public static final class Builder
            extends UiDialog.Builder<AdderSubtracterDialog.Builder>
            implements View.OnClickListener{
        private final AppCompatTextView adderButSubtract;
        private AppCompatEditText adderTvContent;
        private final AppCompatTextView adderButAdd;
        /**
         * Starts at 0, which the constructor writes into the field.
         */
        private int mDefaultValue = 0;// 默认值
        private int maxValue = -1;//最大值
        private int minValue = -1;//最小值

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setCustomView(R.layout.widget_adder_subtracter);
            adderButSubtract = findViewById(R.id.adder_but_subtract);
            adderTvContent = findViewById(R.id.adder_tv_content);
            adderButAdd = findViewById(R.id.adder_but_add);
            Log.i("mConfirmView", "Builder");
            adderTvContent.setText(String.valueOf(mDefaultValue));
            setOnClickListener(R.id.adder_but_subtract,R.id.adder_but_add);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
        /**
         * Rewrites the field only when its shown number differs from the new default, then records
         * the default for later bound checks.
         */
        public Builder setDefaultValue(int defaultValue){
            if (Integer.valueOf(adderTvContent.getText().toString()) != Integer.valueOf(defaultValue)){
                Log.i("mConfirmView", "setDefaultValue");
                adderTvContent.setText(String.valueOf(defaultValue));
            }
            mDefaultValue = defaultValue;
            return this;
        }

        public int getMaxValue() {
            return maxValue;
        }

        /**
         * -1 and any value below the current default are ignored, leaving the old bound; e.g. with
         * default 10, setMaxValue(5) keeps maxValue at -1.
         */
        public Builder setMaxValue(int maxValue) {
            if (maxValue == -1){
                return this;
            }
            if (maxValue < mDefaultValue){
                return this;
            }
            this.maxValue = maxValue;
            return this;
        }

        /**
         * Negative values and values at or above the current default are ignored, so a minimum is
         * stored only when it is below the default; e.g. default 10: setMinValue(3) stores 3,
         * setMinValue(12) does nothing.
         */
        public Builder setMinValue(int minValue) {
            if (minValue == -1){
                return this;
            }
            if (minValue <= -1){
                return this;
            }
            if (mDefaultValue <= minValue) {
                return this;
            }
            this.minValue = minValue;
            if (mDefaultValue < minValue){
                mDefaultValue = minValue;
                adderTvContent.setText(String.valueOf(minValue));
            }
            return this;
        }

        public int getmDefaultValue() {
            return mDefaultValue;
        }

        public int getMinValue() {
            return minValue;
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_ui_cancel:
                    autoDismiss();
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                    break;
                // Empty text confirms 0; text that does not parse as an int confirms
                // Integer.MAX_VALUE. Bounds are not applied on confirm, so a typed value outside
                // them is passed on as is.
                case R.id.tv_ui_confirm:
                    autoDismiss();
                    if (mListener != null){
                        if (TextUtils.isEmpty(adderTvContent.getText().toString())){
                            mDefaultValue = 0;
                        }else {
                            try {
                                mDefaultValue = Integer.valueOf(adderTvContent.getText().toString());
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                mDefaultValue = Integer.MAX_VALUE;
                            }
                        }
                        mListener.onConfirm(getDialog(),mDefaultValue);
                    }
                    break;
                // Parses the field, adds one, then clamps to maxValue; e.g. text "5" with maxValue
                // 5 gives 6, clamped back to 5.
                case R.id.adder_but_add:
                    try {
                        mDefaultValue = Integer.valueOf(adderTvContent.getText().toString());
                        // Integer.MAX_VALUE stays, rather than wrapping round to the lowest int.
                        if (mDefaultValue < Integer.MAX_VALUE) {
                            mDefaultValue++;
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        mDefaultValue = Integer.MAX_VALUE;
                    }
                    if (maxValue != -1 && mDefaultValue > maxValue){
                        mDefaultValue = maxValue;
                    }
                    adderTvContent.setText(String.valueOf(mDefaultValue));
                    // Moves the cursor to the end of the rewritten text.
                    adderTvContent.setSelection(String.valueOf(mDefaultValue).length());
                    break;
                // Subtracts one only if the result stays at 0 or above, then raises to minValue;
                // e.g. "0" stays 0, and "3" with minValue 3 gives 2, raised back to 3.
                case R.id.adder_but_subtract:
                    try {
                        mDefaultValue = Integer.valueOf(adderTvContent.getText().toString());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        mDefaultValue = Integer.MAX_VALUE;
                    }
                    if (mDefaultValue - 1 > -1){
                        mDefaultValue--;
                    }
                    if (minValue != -1 && mDefaultValue < minValue){
                        mDefaultValue = minValue;
                    }
                    adderTvContent.setText(String.valueOf(mDefaultValue));
                    adderTvContent.setSelection(String.valueOf(mDefaultValue).length());
                    break;
                default:
                    break;
            }
        }

        /**
         * onCancel has an empty default, so callers need only implement onConfirm.
         */
        public interface OnListener {
            void onConfirm(BaseDialog dialog, int value);
            default void onCancel(BaseDialog dialog) {}
        }
    }

}

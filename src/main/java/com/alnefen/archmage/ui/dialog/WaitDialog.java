/*
 * Builds a loading dialog with an optional message from wait_dialog; it cannot be cancelled by the
 * user and stays until code dismisses it.
 */
package com.alnefen.archmage.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.alnefen.archmage.R;
import com.alnefen.base.BaseDialog;

/**
 *    desc   : 等待加载对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            // The screens dismiss it themselves when their request ends.
            setCancelable(false);
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        /**
         * Replaces the layout's message text; works before or after show.
         */
        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }
    }
}

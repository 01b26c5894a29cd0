// Stand-in for the Toast library (com.hjq.toast), which no registry serves: written from the app's callers.
package com.hjq.toast;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Drops toasts without text.
 */
public class ToastInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(Toast toast, CharSequence text) {
        return text == null || TextUtils.isEmpty(text.toString().trim());
    }
}

// Stand-in for the Toast library (com.hjq.toast), which no registry serves: written from the app's callers.
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;

import com.hjq.toast.IToastStyle;

/**
 * White text on translucent black, with rounded corners.
 */
public class ToastBlackStyle implements IToastStyle {

    private final Context mContext;

    public ToastBlackStyle(Context context) {
        mContext = context;
    }

    @Override
    public int getCornerRadius() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getBackgroundColor() {
        return 0x88000000;
    }

    @Override
    public int getTextColor() {
        return 0xEEFFFFFF;
    }

    @Override
    public float getTextSize() {
        return 14;
    }
}

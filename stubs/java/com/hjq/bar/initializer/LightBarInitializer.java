// Stand-in for TitleBar (com.hjq.bar), which no registry serves: written from the app's callers.
package com.hjq.bar.initializer;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.ITitleBarInitializer;
import com.hjq.bar.R;

/**
 * A light bar: dark bold title and back arrow on white.
 */
public class LightBarInitializer implements ITitleBarInitializer {

    @Override
    public TextView getTitleView(Context context) {
        TextView titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        return titleView;
    }

    @Override
    public Drawable getBackgroundDrawable(Context context) {
        return new ColorDrawable(0xFFFFFFFF);
    }

    @Override
    public Drawable getBackIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.bar_arrows_left);
    }
}

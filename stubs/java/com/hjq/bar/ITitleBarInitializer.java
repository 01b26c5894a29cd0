// Stand-in for TitleBar (com.hjq.bar), which no registry serves: written from the app's callers.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Makes the parts every TitleBar is built from.
 */
public interface ITitleBarInitializer {

    TextView getTitleView(Context context);

    Drawable getBackgroundDrawable(Context context);

    Drawable getBackIcon(Context context);
}

// Stand-in for the Toast library (com.hjq.toast), which no registry serves: written from the app's callers.
package com.hjq.toast;

import android.widget.Toast;

/**
 * Sees every toast before it shows; true drops it.
 */
public interface IToastInterceptor {

    boolean intercept(Toast toast, CharSequence text);
}

// Stand-in for TitleBar (com.hjq.bar), which no registry serves: written from the app's callers.
package com.hjq.bar;

import android.view.View;

/**
 * Clicks on the title bar's back (left) part, its title and its right part.
 */
public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}

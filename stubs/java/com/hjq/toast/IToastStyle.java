// Stand-in for the Toast library (com.hjq.toast), which no registry serves: written from the app's callers.
package com.hjq.toast;

/**
 * How a toast looks.
 */
public interface IToastStyle {

    int getCornerRadius();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();
}

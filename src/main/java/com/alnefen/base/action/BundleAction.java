/*
 * Typed reads from an optional argument bundle. A missing bundle or missing key gives the default,
 * or null for strings.
 */
package com.alnefen.base.action;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 *    desc   : 参数意图
 */
public interface BundleAction {

    /**
     * 获取参数，没有参数时为空
     */
    @Nullable
    Bundle getBundle();

    default int getInt(String name, int defaultValue) {
        Bundle bundle = getBundle();
        // Hosts without arguments return null from getBundle.
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(name, defaultValue);
    }

    default String getString(String name) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(name);
    }
}

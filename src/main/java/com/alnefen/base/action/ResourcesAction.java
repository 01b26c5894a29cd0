/*
 * Resource lookups for any host that supplies a Context; each getter resolves through that
 * context.
 */
package com.alnefen.base.action;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 *    desc   : 资源意图
 */
public interface ResourcesAction {

    Context getContext();

    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        // ContextCompat gives these lookups the same behaviour across API levels, using the
        // context's theme where the platform supports it.
        return ContextCompat.getDrawable(getContext(), id);
    }

    @ColorInt
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}

/*
 * Lets a host register itself as the click listener on views, by id or by reference, and handle
 * the clicks in onClick.
 */
package com.alnefen.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 *    desc   : 点击事件意图
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Each id must resolve to a view, or this throws NullPointerException.
            findViewById(id).setOnClickListener(this);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View v) {
        // 默认不实现，让子类实现
    }
}

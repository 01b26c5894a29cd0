/*
 * Default methods send text, string resources or any object to ToastUtils.show, so implementing
 * classes gain toasting without writing any method themselves.
 */
package com.alnefen.archmage.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 * <p>吐司意图（如需切换 Toast 框架，只需要修改这里即可）</p>
 *
 */
public interface ToastAction {
    /**
     * 显示文本吐司
     */
    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    /**
     * 显示资源吐司
     */
    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    /**
     * 显示对象吐司
     */
    default void toast(Object object) {
        ToastUtils.show(object);
    }
}

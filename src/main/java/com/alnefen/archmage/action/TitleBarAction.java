/*
 * Lets a screen expose its title bar and react to its left, title and right clicks, with empty
 * defaults so an implementer overrides only the clicks it handles. obtainTitleBar searches a view
 * tree depth-first to find a TitleBar.
 */
package com.alnefen.archmage.action;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * Callers must check for null, since a screen may have no title bar.
     */
    @Nullable
    TitleBar getTitleBar();

    /**
     * 左项被点击
     */
    @Override
    default void onLeftClick(View v) {}

    /**
     * 标题被点击
     */
    @Override
    default void onTitleClick(View v) {}

    /**
     * 右项被点击
     */
    @Override
    default void onRightClick(View v) {}

    /**
     * 递归获取 ViewGroup 中的 TitleBar 对象，没有时为空
     */
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            } else if (view instanceof ViewGroup) {
                // Depth-first: a TitleBar nested in an earlier child is found before a TitleBar
                // that is a later direct child.
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        // Reached when no descendant is a TitleBar, including when the group has no children.
        return null;
    }
}

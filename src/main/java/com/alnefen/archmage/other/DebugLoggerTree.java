/*
 * Timber debug tree that tags each log as "(File.java:123)", the form IDE log consoles make
 * clickable.
 */
package com.alnefen.archmage.other;

import timber.log.Timber;

/**
 *    desc   : 自定义日志打印规则，标签带上类名和行号，可点击跳转
 */
public final class DebugLoggerTree extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }
}

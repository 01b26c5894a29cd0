package com.alnefen.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 *    desc   : Handler 意图
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 延迟执行，回调在主线程
     */
    default boolean postDelayed(Runnable r, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // Tagged with this host, so removeCallbacks drops only this host's pending work.
        return HANDLER.postAtTime(r, this, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 移除这个宿主的全部回调，在宿主销毁时调用
     */
    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}

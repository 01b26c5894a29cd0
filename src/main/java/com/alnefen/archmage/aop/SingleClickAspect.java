/*
 * Drops repeat calls to methods marked SingleClick when the same View is passed again within the
 * annotation's interval. One singleton holds the last accepted time and View hash, so the window
 * is shared across all annotated methods, and the static accessors read and write that same state.
 */
package com.alnefen.archmage.aop;

import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import timber.log.Timber;

@Aspect
public class SingleClickAspect {

    /**
     * 最后一次点击的时间
     */
    private long mLastTime;

    /**
     * 最后一次点击控件的唯一标识
     */
    private int mLastCode;

    /** 切面单例，织入的代码通过 aspectOf 取得 */
    private static final SingleClickAspect sInstance = new SingleClickAspect();

    public static SingleClickAspect aspectOf() {
        return sInstance;
    }

    /**
     * The field accessors that the hand-woven listeners call. ajc weaves with -XnoInline, so it
     * makes none of its own beside these.
     */
    public static long getLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void setLastTime(SingleClickAspect aspect, long value) {
        aspect.mLastTime = value;
    }

    public static int getLastCode(SingleClickAspect aspect) {
        return aspect.mLastCode;
    }

    public static void setLastCode(SingleClickAspect aspect, int value) {
        aspect.mLastCode = value;
    }

    /**
     * 申明一个切点(所有标记了 singleClick 注解的方法)， 并命名 method
     */
    @Pointcut("execution(@com.alnefen.archmage.aop.SingleClick * *(..))")
    public void method(){

    }

    /**
     * 环绕切点织入代码，拦截同一控件的快速重复点击
     */
    @Around("method() && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        View view = null;

        // If several arguments are Views, the last one wins.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
            }
        }

        // With no View argument, the advice returns without proceeding, so the method does not
        // run.
        if (view != null) {

            //利用AOP 拦截某类标注了该注解的方法，在控制器中做校验，返回值错误时的直接返回

            long currentTimeMillis = System.currentTimeMillis();

            long value = singleClick.value();

            // Example with 1500: after a tap is accepted at 1000, a tap on the same view at 2000
            // is dropped (1000 < 1500) and leaves mLastTime at 1000, so a tap at 2600 runs; a tap
            // on a different view runs at once.
            if (currentTimeMillis - mLastTime < value && view.hashCode() == mLastCode) {
                // 发生快速点击
                Timber.tag("SingleClick");
                Timber.i("发生快速点击：%s", view.toString());
                return;
            }

            mLastTime = currentTimeMillis;
            mLastCode = view.hashCode();
            joinPoint.proceed();
        }

    }
}

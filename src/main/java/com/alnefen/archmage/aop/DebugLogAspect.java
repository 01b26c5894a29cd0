/*
 * AspectJ around-advice for methods and constructors annotated with DebugLog. It logs entry with
 * the arguments and exit with the result and elapsed time, under the annotation's tag, only when
 * logging is enabled. Woven code gets the one shared instance through aspectOf.
 */
package com.alnefen.archmage.aop;

import com.alnefen.archmage.other.AppConfig;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Logs each call of a method marked with DebugLog, with its arguments, its result and the time it
 * took. The method always runs.
 */
@Aspect
public class DebugLogAspect {

    /** 切面单例，织入的代码通过 aspectOf 取得 */
    private static final DebugLogAspect sInstance = new DebugLogAspect();

    public static DebugLogAspect aspectOf() {
        return sInstance;
    }

    /**
     * 申明两个切点(所有标记了 DebugLog 注解的方法和构造函数)
     */
    @Pointcut("execution(@com.alnefen.archmage.aop.DebugLog *.new(..))")
    public void constructor() {

    }

    @Pointcut("execution(@com.alnefen.archmage.aop.DebugLog * *(..))")
    public void method() {

    }

    @Around("(method() || constructor()) && @annotation(debugLog)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        // Read once so that both log lines show the same short signature.
        String name = joinPoint.getSignature().toShortString();
        if (AppConfig.isLogEnable()) {
            Timber.tag(debugLog.value()).d("⇢ %s %s", name, Arrays.toString(joinPoint.getArgs()));
        }
        // Only proceed is timed, not the entry log; if proceed throws, the exception propagates
        // and no exit line is written.
        long startNanos = System.nanoTime();
        // 执行原方法
        Object result = joinPoint.proceed();
        // Truncates to whole milliseconds, so a 900,000 ns call reports 0ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
        if (AppConfig.isLogEnable()) {
            Timber.tag(debugLog.value()).d("⇠ %s [%dms] = %s", name, tookMs, result);
        }
        // Passed through unchanged; for a void method proceed yields null.
        return result;
    }
}

package com.alnefen.archmage.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.alnefen.archmage.R;
import com.alnefen.archmage.other.ActivityStackManager;
import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Runs methods marked with CheckNet only when a network is connected; otherwise a hint is shown
 * and the method is skipped.
 */
@Aspect
public class CheckNetAspect {

    /** 切面单例，织入的代码通过 aspectOf 取得 */
    private static final CheckNetAspect sInstance = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return sInstance;
    }

    /**
     * 申明一个切点(所有标记了 CheckNet 注解的方法)， 并命名 method
     */
    @Pointcut("execution(@com.alnefen.archmage.aop.CheckNet * *(..))")
    public void method() {

    }

    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = ActivityStackManager.getInstance().getApplication();
        // Without an application or a connectivity service nothing can be checked: the method runs.
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // 网络不可用
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        // 执行原方法
        joinPoint.proceed();
    }
}

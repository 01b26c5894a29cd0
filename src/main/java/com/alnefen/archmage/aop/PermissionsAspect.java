/*
 * Wraps every method marked with Permissions: before the method runs, the permissions listed in
 * the annotation are requested from the topmost Activity through XXPermissions, and the method
 * body runs only from the callback once all of them are granted.
 */
package com.alnefen.archmage.aop;

import android.app.Activity;

import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.other.PermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PermissionsAspect {

    /** 切面单例，织入的代码通过 aspectOf 取得 */
    private static final PermissionsAspect sInstance = new PermissionsAspect();

    public static PermissionsAspect aspectOf() {
        return sInstance;
    }

    /**
     * 申明一个切点(所有标记了 Permissions 注解的方法)， 并命名 method
     */
    @Pointcut("execution(@com.alnefen.archmage.aop.Permissions * *(..))")
    public void method() {

    }

    @Around("method() && @annotation(permissions)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        // With no live top Activity there is nothing to request from, so the call is dropped and
        // the method does not run.
        if (topActivity == null|| topActivity.isDestroyed()) {
            // Activity 可能已经销毁了
            return;
        }

        XXPermissions.with(topActivity).permission(permissions.value()).request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                // A partial grant leaves the method unrun; exceptions the method throws are
                // printed and not passed on to the caller.
                if (all) {
                    try {
                        joinPoint.proceed();//继续执行原方法
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }
}

/*
 * Keeps a process-wide record of live activities by listening to the Application's lifecycle
 * callbacks, once init has registered it. Created activities are appended in order and destroyed
 * ones are removed. The most recently created or resumed activity is remembered as the top one.
 * getApplication returns null until init runs, which PermissionCallback depends on.
 */
package com.alnefen.archmage.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 栈管理，通过生命周期回调记录每个 Activity
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityStackManager sInstance;

    /** 存活的 Activity，按创建顺序 */
    private final List<Activity> mActivitySet = new ArrayList<>();

    /** 当前应用上下文对象 */
    private Application mApplication;
    /** 最后一个可见的 Activity */
    private Activity mTopActivity;

    private ActivityStackManager() {}

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built instance, and the lock makes sure only one is created.
     */
    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStackManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取 Application 对象
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取栈顶的 Activity
     */
    public Activity getTopActivity() {
        return mTopActivity;
    }

    /**
     * 销毁所有的 Activity，除了给出的这些类
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        List<Class<? extends Activity>> keep = Arrays.asList(classArray);
        // The loop walks a copy because it removes from mActivitySet while iterating, which would
        // throw ConcurrentModificationException on the live list.
        for (Activity activity : new ArrayList<>(mActivitySet)) {
            // The match is on the exact runtime class, so a subclass of a kept class is still
            // finished.
            if (!keep.contains(activity.getClass())) {
                activity.finish();
                mActivitySet.remove(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivitySet.add(activity);
        mTopActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming moves an activity that was already created back to the top, for example when
        // returning from a finished child.
        mTopActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivitySet.remove(activity);
        if (mTopActivity == activity) {
            // The top falls back to the newest surviving activity; with A, B and C alive and C
            // destroyed, B becomes the top, and null once none remain.
            mTopActivity = mActivitySet.isEmpty() ? null : mActivitySet.get(mActivitySet.size() - 1);
        }
    }
}

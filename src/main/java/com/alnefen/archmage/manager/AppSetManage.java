/*
 * Holds two app-wide boolean flags in static fields. init loads them from the private "appset"
 * preferences, and each save method writes its flag back. Until init runs, both fields hold Java's
 * default of false, whatever is stored.
 */
package com.alnefen.archmage.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * des:配置
 */
public class AppSetManage {
    private static boolean mFirst;// 是否第一次登录首页
    private static boolean mPush;// 是否开启推送
    private static final String KEY_FIRST = "KEY_FIRST";
    private static final String KEY_PUSH = "KEY_PUSH";
    private static SharedPreferences sharedPreferences;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("appset", Context.MODE_PRIVATE);
        mFirst = loadFirst();
        mPush = loadPush();
    }

    /**
     * 获取状态
     *
     * @return
     */
    public static boolean getPush() {
        return mPush;
    }

    /**
     * 加载信息
     *
     * @return
     */
    private static boolean loadPush() {
        // Defaults to true when nothing is stored, so push is on for a fresh install.
        return sharedPreferences.getBoolean(KEY_PUSH, true);
    }

    /**
     * 存储状态信息
     */
    public static void savePush(boolean status) {
        mPush = status;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(KEY_PUSH, mPush);
        edit.apply();
    }

    /**
     * 获取状态
     *
     * @return
     */
    public static boolean getFirst() {
        return mFirst;
    }

    /**
     * 加载信息
     *
     * @return
     */
    private static boolean loadFirst() {
        // Defaults to false when the key is absent, so getFirst reports false until
        // saveFirst(true) is called.
        return sharedPreferences.getBoolean(KEY_FIRST, false);
    }

    /**
     * 存储状态信息
     */
    public static void saveFirst(boolean status) {
        mFirst = status;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(KEY_FIRST, mFirst);
        edit.apply();
    }

}

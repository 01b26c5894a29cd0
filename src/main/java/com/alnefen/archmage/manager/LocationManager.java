/*
 * Caches one region string in a static field and stores it in the private "location" preferences.
 * init loads it, saveLocation writes it to both, and clear wipes both.
 */
package com.alnefen.archmage.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * des:地区
 */
public class LocationManager {
    private static String mLoction;
    private static final String KEY_LOCATION = "KEY_LOCATION";
    private static SharedPreferences sharedPreferences;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
        mLoction = loadLocation();
    }

    /**
     * 获取地区
     *
     * @return
     */
    public static String getLoction() {
        return mLoction;
    }

    /**
     * 加载信息
     *
     * @return
     */
    private static String loadLocation() {
        // Defaults to the empty string, so after init getLoction returns "" instead of null until
        // clear is called.
        return sharedPreferences.getString(KEY_LOCATION, "");
    }

    /**
     * 保存地区信息
     *
     * @param loction
     */
    public static void saveLocation(String loction) {
        // Null or empty input is ignored, so saveLocation cannot erase the stored region; only
        // clear does that.
        if (!TextUtils.isEmpty(loction)) {
            mLoction = loction;
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(KEY_LOCATION, loction);
            edit.apply();
        }
    }

    /**
     * 清除信息
     */
    public static void clear() {
        mLoction = null;
        sharedPreferences.edit().clear().apply();
    }

}

/*
 * Keeps one AboutBean in a static field and mirrors it as JSON in the private "about" preferences
 * file. init must run first, because it opens the preferences and loads any saved copy.
 * saveAboutBean then writes to both the field and the file.
 */
package com.alnefen.archmage.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnefen.archmage.bean.AboutBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AboutManager {
    /**
     * Stays null until init finds a stored copy or saveAboutBean is called; getAboutBean returns
     * it unchanged.
     */
    private static AboutBean ABOUTBEAN;// 用于存储关于信息
    private static String KEY_ABOUT = "KEY_ABOUT";
    private static SharedPreferences sharedPreferences;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("about", Context.MODE_PRIVATE);
        ABOUTBEAN = loadAboutInfo();
    }


    /**
     * 存储关于信息
     *
     * @param aboutBean
     */
    public static void saveAboutBean(AboutBean aboutBean) {
        // A null bean is ignored, so this method cannot clear the cached or the stored copy.
        if (null != aboutBean) {
            ABOUTBEAN = aboutBean;
            SharedPreferences.Editor edit = sharedPreferences.edit();
            String json = new Gson().toJson(aboutBean);
            edit.putString(KEY_ABOUT, json);
            edit.apply();
        }
    }

    /**
     * 获取关于信息
     *
     * @return
     */
    public static AboutBean getAboutBean() {
        return ABOUTBEAN;
    }

    /****************本地持久化********************/

    /**
     * 加载关于信息
     *
     * @return
     */
    private static AboutBean loadAboutInfo() {

        String aboutJson = sharedPreferences.getString(KEY_ABOUT, null);
        if (null != aboutJson) {
            try {
                // Stored JSON that fails to parse is printed and treated as absent, so a corrupt
                // entry yields null instead of a crash.
                return new Gson().fromJson(aboutJson, AboutBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

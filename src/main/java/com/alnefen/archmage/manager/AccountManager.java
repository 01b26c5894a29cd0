/*
 * Caches the signed-in user's profile and token in static fields and stores each as JSON in the
 * private "account" preferences file. init must be called before saving or clearing, because those
 * go through the preferences it opens. The getters return the cached objects, which stay null
 * until something is loaded or saved; clear wipes both the fields and the file.
 */
package com.alnefen.archmage.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.manager.info.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AccountManager {
    private static UserInfo USER_INFO;// 用于存储用户信息
    private static Tokeninfo TOKEN_INFO;// 用于存储token信息
    private static final String KEY_USER_INFO = "KEY_USER_INFO";
    private static final String KEY_TOKEN_INFO = "KEY_TOKEN_INFO";
    /**
     * Assigned only in init, which makes init a precondition for every save, load and clear.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        // The two loads are independent, so a corrupt user entry still leaves a valid token in
        // place.
        TOKEN_INFO = loadTokenInfo();
        USER_INFO = loadUserInfo();
    }

    /**
     * 获取用户信息
     * @return
     */
    public static UserInfo getUserInfo(){
        return USER_INFO;
    }

    /**
     * 获取token
     * @return
     */
    public static Tokeninfo getTokenInfo(){
        return TOKEN_INFO;
    }
    /**
     * 存储用户信息
     *
     * @param userInfo
     */
    public static void saveUserInfo(UserInfo userInfo) {
        // 存储用户信息
        if (null != userInfo) {
            // Reached only for non-null input; a null userInfo leaves both the cached and the
            // stored profile unchanged.
            USER_INFO = userInfo;
            SharedPreferences.Editor edit = sharedPreferences.edit();
            String json = new Gson().toJson(userInfo);
            edit.putString(KEY_USER_INFO, json);
            edit.apply();
        }
    }
    /**
     * 存储token
     *
     * @param tokenInfo
     */
    public static void saveTokenInfo(Tokeninfo tokenInfo) {
        // 存储token
        if (null != tokenInfo) {
            TOKEN_INFO = tokenInfo;
            SharedPreferences.Editor edit = sharedPreferences.edit();
            String json = new Gson().toJson(tokenInfo);
            edit.putString(KEY_TOKEN_INFO, json);

            // apply writes in the background, but the static field was set first, so getTokenInfo
            // sees the new token at once.
            edit.apply();
        }
    }
    /****************本地持久化********************/

    /**
     * 加载用户信息
     *
     * @return
     */
    private static UserInfo loadUserInfo() {
        String userJson = sharedPreferences.getString(KEY_USER_INFO, null);
        if (null != userJson) {
            try {
                // A JsonSyntaxException is printed, and the method falls through to null as if
                // nothing were stored.
                return new Gson().fromJson(userJson, UserInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 加载token
     *
     * @return
     */
    private static Tokeninfo loadTokenInfo() {
        String tokenJson = sharedPreferences.getString(KEY_TOKEN_INFO, null);
        if (null != tokenJson) {
            try {
                return new Gson().fromJson(tokenJson, Tokeninfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    /**
     * 清除信息(退出登录时)
     */
    public static void clear() {
        TOKEN_INFO = null;
        USER_INFO = null;
        // Clearing the editor removes every key in the account preferences, including both stored
        // entries.
        sharedPreferences.edit().clear().apply();

    }
}

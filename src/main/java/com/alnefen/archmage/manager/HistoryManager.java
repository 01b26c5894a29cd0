/*
 * Keeps a newest-first list of search keywords in memory and stores it as a JSON array in the
 * private "history" preferences. init loads the stored list. saveHistory moves the keyword to the
 * front, drops its older copy, trims the list to 20 entries and writes the whole list back.
 * getHistoryList returns the live list itself.
 */
package com.alnefen.archmage.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * des:搜索历史
 */
public class HistoryManager {
    private static final String KEY_HISTORY = "KEY_HISTORY";
    private static SharedPreferences sharedPreferences;
    /**
     * Null until init finds stored history or the first saveHistory call creates the list; clear
     * resets it to null.
     */
    private static List<String> historyList = null;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        historyList = loadHistory();
    }

    /**
     * 获取历史信息列表
     *
     * @return
     */
    public static List<String> getHistoryList() {
        Log.i("HistoryManager", "获取历史记录：" + new Gson().toJson(historyList));
        return historyList;
    }

    /**
     * 去重
     *
     * @param list     原list
     * @param keywords 需要操作的内容
     * @return
     */
    public static List<String> removeDuplicate(List<String> list, String keywords) {

        Log.i("removeDuplicate", "1h == " + new Gson().toJson(list));
        // Changes and returns the list that was passed in. Removing the keyword and re-adding it
        // at index 0 moves an existing entry to the front, e.g. [b, a] with keyword a becomes [a,
        // b].
        if (list.contains(keywords)) {
            list.remove(keywords);
        }
        Log.i("removeDuplicate", "2h == " + new Gson().toJson(list));

        list.add(0, keywords);

        return list;
    }

    /**
     * 只保存最新的20条信息
     *
     * @param keywords 需要保存的历史记录
     */
    public static void saveHistory(String keywords) {
        if (!TextUtils.isEmpty(keywords)) {
            if (null != historyList) {
                Log.i("HistoryManager", "去重前：" + new Gson().toJson(historyList));
                // 将原有重复数据去掉
                Log.i("HistoryManager", "去重值：" + keywords);

                historyList = removeDuplicate(historyList, keywords);

                Log.i("HistoryManager", "去重后：" + new Gson().toJson(historyList));


                // 只保留最新的20条数据
                if (historyList.size() >= 20) {
                    // Removes from the tail until 20 entries remain, e.g. a 21-item list loses its
                    // last element. At exactly 20 the loop body does not run.
                    for (int i = historyList.size(); i > 20; i--) {
                        historyList.remove(historyList.size() - 1);
                    }
                }
            } else {
                // First save with no history: start a new list that holds only this keyword.
                historyList = new ArrayList<>(20);
                // 首先将数据放入队首
                historyList.add(0, keywords);
            }
            // 存储历史记录
            SharedPreferences.Editor edit = sharedPreferences.edit();
            String json = new Gson().toJson(historyList);
            Log.i("HistoryManager", "保存结果：" + json);

            edit.putString(KEY_HISTORY, json);
            edit.apply();
        }
    }


    /**
     * 加载历史记录
     *
     * @return
     */
    private static List<String> loadHistory() {

        String historyJson = sharedPreferences.getString(KEY_HISTORY, null);
        if (null != historyJson) {
            try {
                // Gson fills a raw List with an ArrayList and returns JSON strings as String, so
                // the list fits List<String> for arrays of strings such as the ones saveHistory
                // writes.
                return new Gson().fromJson(historyJson, List.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 清除信息字段
     */
    public static void clear() {
        historyList = null;
        sharedPreferences.edit().clear().apply();
    }

}

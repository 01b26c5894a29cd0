package com.alnefen.archmage.http.json;

/**
 * How many questions a user collected in one category (key "历年真题"/"0" or "模拟练习题"/"1").
 */
public class QuestionBanByCollectedCountJson {

    private String key;
    private int value;

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}

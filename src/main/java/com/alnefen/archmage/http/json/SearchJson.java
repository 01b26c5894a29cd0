package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * One group of search results: key is the group's label, value its cases.
 */
public class SearchJson {

    private String key;
    private List<ValueBean> value;

    public String getKey() {
        return key;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    /** One case of the group, with the fields of a case list's row. */
    public static class ValueBean extends FindNewCaseJson.ListBean {
    }
}

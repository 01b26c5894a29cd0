package com.alnefen.archmage.ui.activitys;

import android.app.Activity;

import com.alnefen.archmage.adapters.HotNewsAdapter;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.FindNewCaseJson;

/**
 * All news (classification "1") of one type, "0" criminal (刑事动态) or "1" civil (新闻热点), 15 a
 * page, with pull-to-refresh and load-more. A row opens the news item.
 */
public class HotNewsActivity extends HotCaseActivity {

    /**
     * Calls with a null or empty type open no screen.
     */
    public static void startActivity(Activity activity, String type) {
        startActivity(activity, HotNewsActivity.class, "hotnewstype", type);
    }

    @Override
    protected String getTypeExtra() {
        return "hotnewstype";
    }

    @Override
    protected String getClassification() {
        return "1";
    }

    @Override
    protected String getPageTitle(String type) {
        return "1".equals(type) ? "新闻热点" : "刑事动态";
    }

    @Override
    protected AppAdapter<FindNewCaseJson.ListBean> createAdapter() {
        return new HotNewsAdapter(this);
    }
}

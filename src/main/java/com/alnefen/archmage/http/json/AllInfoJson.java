/*
 * Holds one aggregated payload: a list of titled groups plus seven fixed sections, each pairing a
 * heading string with a list of FindNewCaseConditionJson entries. The outer class only stores and
 * returns references through its getters and setters. It builds, copies and checks nothing, so any
 * section that is never set stays null. Each section class starts with a preset Chinese heading
 * that its setter can overwrite, while AppInfoJson starts with no heading.
 */
package com.alnefen.archmage.http.json;

import java.util.List;

public class AllInfoJson {
    /**
     * This is the only variable-length collection of groups; the other fields below hold one
     * section each. The getter returns this same list, so changes a caller makes to it show up in
     * the holder.
     */
    private List<AppInfoJson> appInfoJsons;
    private MLawHotCase mLawHotCase;
    private MLawCase mLawCase;
    private MLawHotNews mLawHotNews;
    private XLawHotCase xLawHotCase;
    private XLawCase xLawCase;
    private XLaw xLaw;
    private XLawNews xLawNews;

    public List<AppInfoJson> getAppInfoJsons() {
        return appInfoJsons;
    }

    public void setAppInfoJsons(List<AppInfoJson> appInfoJsons) {
        this.appInfoJsons = appInfoJsons;
    }

    /**
     * These getters keep the lowercase letter after "get" (getmLawHotCase), so JavaBeans naming
     * derives the property name "mLawHotCase", which matches the field. A name like getMLawHotCase
     * would derive "MLawHotCase" instead, because a name whose first two letters are capitals is
     * not decapitalized.
     */
    public MLawHotCase getmLawHotCase() {
        return mLawHotCase;
    }

    public void setmLawHotCase(MLawHotCase mLawHotCase) {
        this.mLawHotCase = mLawHotCase;
    }

    public MLawCase getmLawCase() {
        return mLawCase;
    }

    public void setmLawCase(MLawCase mLawCase) {
        this.mLawCase = mLawCase;
    }

    public MLawHotNews getmLawHotNews() {
        return mLawHotNews;
    }

    public void setmLawHotNews(MLawHotNews mLawHotNews) {
        this.mLawHotNews = mLawHotNews;
    }

    public XLawHotCase getxLawHotCase() {
        return xLawHotCase;
    }

    public void setxLawHotCase(XLawHotCase xLawHotCase) {
        this.xLawHotCase = xLawHotCase;
    }

    public XLawCase getxLawCase() {
        return xLawCase;
    }

    public void setxLawCase(XLawCase xLawCase) {
        this.xLawCase = xLawCase;
    }

    public XLaw getxLaw() {
        return xLaw;
    }

    public void setxLaw(XLaw xLaw) {
        this.xLaw = xLaw;
    }

    public XLawNews getxLawNews() {
        return xLawNews;
    }

    public void setxLawNews(XLawNews xLawNews) {
        this.xLawNews = xLawNews;
    }

    /**
     * The seven section classes share one shape: a package-private list and a public title with a
     * preset default. Only the default text differs between them.
     */
    public static class XLawNews {
        /**
         * The list is package-private, so code in this package can read it directly as well as
         * through getList. It stays null until setList is called.
         */
        List<FindNewCaseConditionJson> list;
        /**
         * Each new instance starts with this default title. setTitle replaces it, and passing null
         * leaves the section with no heading at all.
         */
        public String title = "刑事动态";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<FindNewCaseConditionJson> getList() {
            return list;
        }

        public void setList(List<FindNewCaseConditionJson> list) {
            this.list = list;
        }
    }

    public static class XLaw {
        List<FindNewCaseConditionJson> list;
        public String title = "刑法检索";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<FindNewCaseConditionJson> getList() {
            return list;
        }

        public void setList(List<FindNewCaseConditionJson> list) {
            this.list = list;
        }
    }

    public static class XLawCase {
        List<FindNewCaseConditionJson> list;
        public String title = "刑事案例";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<FindNewCaseConditionJson> getList() {
            return list;
        }

        public void setList(List<FindNewCaseConditionJson> list) {
            this.list = list;
        }
    }

    /**
     * XLawHotCase and MLawHotCase start with the same default title, so the heading alone cannot
     * tell them apart. Only the enclosing field that holds each one distinguishes them.
     */
    public static class XLawHotCase {
        List<FindNewCaseConditionJson> list;
        public String title = "热门案例";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<FindNewCaseConditionJson> getList() {
            return list;
        }

        public void setList(List<FindNewCaseConditionJson> list) {
            this.list = list;
        }
    }

    public static class MLawHotNews {
        List<FindNewCaseConditionJson> list;
        public String title = "新闻热点";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<FindNewCaseConditionJson> getList() {
            return list;
        }

        public void setList(List<FindNewCaseConditionJson> list) {
            this.list = list;
        }
    }

    public static class MLawCase {
        List<FindNewCaseConditionJson> list;
        public String title = "民事案例";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<FindNewCaseConditionJson> getList() {
            return list;
        }

        public void setList(List<FindNewCaseConditionJson> list) {
            this.list = list;
        }
    }

    public static class MLawHotCase {
        List<FindNewCaseConditionJson> list;
        public String title = "热门案例";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<FindNewCaseConditionJson> getList() {
            return list;
        }

        public void setList(List<FindNewCaseConditionJson> list) {
            this.list = list;
        }
    }

    /**
     * Unlike the section classes, title has no default and stays null until setTitle is called.
     * The enclosing class keeps instances of this type in the appInfoJsons list.
     */
    public static class AppInfoJson {
        public String title;
        List<FindNewCaseConditionJson> list;

        public List<FindNewCaseConditionJson> getList() {
            return list;
        }

        public void setList(List<FindNewCaseConditionJson> list) {
            this.list = list;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

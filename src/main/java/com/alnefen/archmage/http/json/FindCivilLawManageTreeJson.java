/*
 * Nested reply bean for a statute's contents. The root has an id, a title and ChildrenBeanX nodes,
 * and each of those holds ChildrenBean entries. Each level is its own class, so the depth is fixed
 * by the types.
 */
package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * A statute's table of contents, three levels deep; children is null on a leaf.
 */
public class FindCivilLawManageTreeJson {

    private int id;
    private String title;
    private List<ChildrenBeanX> children;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    /**
     * Middle level; it has the same id and title fields as the root, plus its own list of
     * children.
     */
    public static class ChildrenBeanX {
        private int id;
        private String title;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * Lowest level: it has no children field, so nothing below it is held.
         */
        public static class ChildrenBean {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}

/*
 * Two-level reply bean. Each category has an id, a name and a guiltfloat list of circumstances,
 * and each circumstance also has an id and a name.
 */
package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * The chosen categories with their mitigating circumstances.
 */
public class GetGuiltJson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Matches GetGeneralFloatListJson except for this field's name, so the two replies need
         * their own classes.
         */
        private List<GuiltfloatBean> guiltfloat;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<GuiltfloatBean> getGuiltfloat() {
            return guiltfloat;
        }

        public static class GuiltfloatBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}

/*
 * Two-level reply bean. Each category has an id, a name and a generalfloat list of circumstances,
 * and each circumstance also has an id and a name.
 */
package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * The chosen categories with their aggravating circumstances.
 */
public class GetGeneralFloatListJson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Same shape as GetGuiltJson's guiltfloat list; only the field name differs, so the two
         * classes are not interchangeable.
         */
        private List<GeneralfloatBean> generalfloat;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<GeneralfloatBean> getGeneralfloat() {
            return generalfloat;
        }

        public static class GeneralfloatBean {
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

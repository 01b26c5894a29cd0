/*
 * Reply bean for the common charges: a status code and a list of cells. Each cell pairs its own id
 * with a charge name, that charge's crimeId and a logo path.
 */
package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * The common charges grid; the cell with id 999 is "more". logoUrl starts with "/".
 */
public class CommonCrimeJson {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String crime;
        /**
         * crimeId is separate from the cell's id; the charge is identified by this value, not by
         * id.
         */
        private int crimeId;
        private String logoUrl;

        public int getId() {
            return id;
        }

        public String getCrime() {
            return crime;
        }

        public int getCrimeId() {
            return crimeId;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}

/*
 * Reply bean for a lawyer list. Each ListBean carries identity, photo path, type code, area, years
 * of practice, firm, two phone fields, a WeChat id and a list of specialties.
 */
package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * A page of lawyers; type "1" is a civil lawyer, anything else criminal. headPath is relative to
 * the server host.
 */
public class FindLawyerJson {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String headPath;
        /**
         * Kept as text, so compare it with string values, not integers.
         */
        private String type;
        private String area;
        /**
         * Years are held as text; parse them before doing any arithmetic.
         */
        private String workingYears;
        private String lawFirmName;
        /**
         * telephone and phone are separate fields, and either may be set without the other.
         */
        private String telephone;
        private String phone;
        private String wechat;
        /**
         * Each specialty holds only its context text, not an id.
         */
        private List<SpecialtyBean> specialty;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadPath() {
            return headPath;
        }

        public String getType() {
            return type;
        }

        public String getArea() {
            return area;
        }

        public String getWorkingYears() {
            return workingYears;
        }

        public String getLawFirmName() {
            return lawFirmName;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getPhone() {
            return phone;
        }

        public String getWechat() {
            return wechat;
        }

        public List<SpecialtyBean> getSpecialty() {
            return specialty;
        }

        public static class SpecialtyBean {
            private String context;

            public String getContext() {
                return context;
            }
        }
    }
}

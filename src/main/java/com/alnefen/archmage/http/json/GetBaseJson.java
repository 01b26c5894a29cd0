/*
 * Models a response envelope: status, msg, count and a list of DataBean entries. Each entry has an
 * id, a description and its own list of InfobaseBean rows. Like the other holders, it stores and
 * returns references without copying, checking or deriving anything. Its InfobaseBean resembles
 * GetAnacrimeJson.DataBean.InfoBaseBean but types baseNumber, raiseNumber and reserved as Object.
 * The two are therefore separate types, and values must be converted, not assigned, between them.
 */
package com.alnefen.archmage.http.json;

import java.util.List;

public class GetBaseJson {

    private int status;
    private String msg;
    /**
     * count is stored independently of data, and nothing keeps it equal to data.size(). status and
     * count read 0 when unset.
     */
    private int count;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * id reads 0 when unset. infobase stays null until setInfobase is called, and its getter
     * returns that same list rather than a copy.
     */
    public static class DataBean {
        private int id;
        private String description;
        private List<InfobaseBean> infobase;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<InfobaseBean> getInfobase() {
            return infobase;
        }

        public void setInfobase(List<InfobaseBean> infobase) {
            this.infobase = infobase;
        }

        public static class InfobaseBean {
            private int id;
            private String addCrime;
            private String baseKind;
            private String lxBase;
            private String yiju;
            private String upperValue;
            private String divisor;
            private String unit;
            /**
             * baseNumber and raiseNumber are Object, so each may hold null, a Number or a String.
             * Before arithmetic, test instanceof Number and call doubleValue(); for example, an
             * Integer 5 yields 5.0.
             */
            private Object baseNumber;
            private Object raiseNumber;
            private String headTxt;
            private String xingqi;
            /**
             * reserved is Object here but a String in the matching class of GetAnacrimeJson, so
             * copying it across needs a type check.
             */
            private Object reserved;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAddCrime() {
                return addCrime;
            }

            public void setAddCrime(String addCrime) {
                this.addCrime = addCrime;
            }

            public String getBaseKind() {
                return baseKind;
            }

            public void setBaseKind(String baseKind) {
                this.baseKind = baseKind;
            }

            public String getLxBase() {
                return lxBase;
            }

            public void setLxBase(String lxBase) {
                this.lxBase = lxBase;
            }

            public String getYiju() {
                return yiju;
            }

            public void setYiju(String yiju) {
                this.yiju = yiju;
            }

            public String getUpperValue() {
                return upperValue;
            }

            public void setUpperValue(String upperValue) {
                this.upperValue = upperValue;
            }

            public String getDivisor() {
                return divisor;
            }

            public void setDivisor(String divisor) {
                this.divisor = divisor;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public Object getBaseNumber() {
                return baseNumber;
            }

            public void setBaseNumber(Object baseNumber) {
                this.baseNumber = baseNumber;
            }

            public Object getRaiseNumber() {
                return raiseNumber;
            }

            public void setRaiseNumber(Object raiseNumber) {
                this.raiseNumber = raiseNumber;
            }

            public String getHeadTxt() {
                return headTxt;
            }

            public void setHeadTxt(String headTxt) {
                this.headTxt = headTxt;
            }

            public String getXingqi() {
                return xingqi;
            }

            public void setXingqi(String xingqi) {
                this.xingqi = xingqi;
            }

            public Object getReserved() {
                return reserved;
            }

            public void setReserved(Object reserved) {
                this.reserved = reserved;
            }
        }
    }
}

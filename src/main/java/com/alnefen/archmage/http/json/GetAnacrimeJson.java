/*
 * Models a response envelope: status, msg and count sit beside a list of DataBean results. Each
 * result carries a crime record, a punish-time record, numeric and textual penalty values, and
 * four lists of adjustment and base entries. All classes are plain holders; getters return the
 * stored references and setters store the argument as given, with no parsing, range checks or
 * derived values. Several similar-looking fields use different types (double in one place, String
 * or Object in another), so a value cannot move between them without an explicit conversion.
 */
package com.alnefen.archmage.http.json;

import java.util.List;

public class GetAnacrimeJson {

    /**
     * status and count are primitives, so they read 0 when never set, and a 0 alone cannot show
     * the field was present. msg and data read null when never set.
     */
    private int status;
    private String msg;
    /**
     * count is stored independently of data, and nothing here keeps it equal to data.size(). For
     * example, count 3 with a one-element list is accepted as is.
     */
    private int count;
    /**
     * data is null until setData is called, so code that iterates it must handle null as well as
     * an empty list.
     */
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
     * One result entry mixing scalar, single nested object and list fields. None of them is
     * required, and every object or list field stays null when it is not set.
     */
    public static class DataBean {
        private String reserved;
        /**
         * punishTime is a double here, but InfostapunishtimeBean.punishTime and firstPunishTime
         * are Strings. Comparing them needs a conversion such as Double.parseDouble, which throws
         * NumberFormatException on text that is not a number.
         */
        private double punishTime;
        /**
         * fine is held as text, so any arithmetic on it requires the caller to parse it first.
         */
        private String fine;
        private CrimeBean crime;
        private InfostapunishtimeBean infostapunishtime;
        /**
         * firstPunishTime is typed String, but second through fifth are typed Object. Those four
         * accept any value, including a number, a string or null. Casting one without first
         * checking its runtime type can throw ClassCastException.
         */
        private String firstPunishTime;
        private Object secondPunishTime;
        private Object thirdPunishTime;
        private Object fourthPunishTime;
        private Object fifthPunishTime;
        /**
         * result is free text, and nothing in this class derives it from punishTime, fine or the
         * nested records.
         */
        private String result;
        /**
         * GuiltfloatBean and GeneralfloatBean have identical fields but are distinct types. A
         * List<GuiltfloatBean> therefore cannot be assigned to generalfloat, and the reverse fails
         * too.
         */
        private List<AddpunishBean> addpunish;
        private List<GuiltfloatBean> guiltfloat;
        private List<GeneralfloatBean> generalfloat;
        /**
         * infobase holds InfoBaseBean, whose numbers are doubles.
         * GetBaseJson.DataBean.InfobaseBean has nearly the same fields but types those numbers as
         * Object, so the two classes are not interchangeable.
         */
        private List<InfoBaseBean> infobase;

        /**
         * Each list getter returns the stored list itself, not a copy, so adding or removing
         * elements on the result changes this bean.
         */
        public List<AddpunishBean> getAddpunish() {
            return addpunish;
        }

        public void setAddpunish(List<AddpunishBean> addpunish) {
            this.addpunish = addpunish;
        }

        public List<GuiltfloatBean> getGuiltfloat() {
            return guiltfloat;
        }

        public void setGuiltfloat(List<GuiltfloatBean> guiltfloat) {
            this.guiltfloat = guiltfloat;
        }

        public List<GeneralfloatBean> getGeneralfloat() {
            return generalfloat;
        }

        public void setGeneralfloat(List<GeneralfloatBean> generalfloat) {
            this.generalfloat = generalfloat;
        }

        public String getReserved() {
            return reserved;
        }

        public void setReserved(String reserved) {
            this.reserved = reserved;
        }

        /**
         * The primitive getter returns 0.0 when punishTime was never set, which cannot be told
         * apart from a real zero.
         */
        public double getPunishTime() {
            return punishTime;
        }

        public void setPunishTime(double punishTime) {
            this.punishTime = punishTime;
        }

        public String getFine() {
            return fine;
        }

        public void setFine(String fine) {
            this.fine = fine;
        }

        public CrimeBean getCrime() {
            return crime;
        }

        public void setCrime(CrimeBean crime) {
            this.crime = crime;
        }

        public InfostapunishtimeBean getInfostapunishtime() {
            return infostapunishtime;
        }

        public void setInfostapunishtime(InfostapunishtimeBean infostapunishtime) {
            this.infostapunishtime = infostapunishtime;
        }

        public String getFirstPunishTime() {
            return firstPunishTime;
        }

        public void setFirstPunishTime(String firstPunishTime) {
            this.firstPunishTime = firstPunishTime;
        }

        /**
         * The return type is Object, so test with instanceof (for example Number or String) before
         * casting; a null here fails every instanceof test.
         */
        public Object getSecondPunishTime() {
            return secondPunishTime;
        }

        public void setSecondPunishTime(Object secondPunishTime) {
            this.secondPunishTime = secondPunishTime;
        }

        public Object getThirdPunishTime() {
            return thirdPunishTime;
        }

        public void setThirdPunishTime(Object thirdPunishTime) {
            this.thirdPunishTime = thirdPunishTime;
        }

        public Object getFourthPunishTime() {
            return fourthPunishTime;
        }

        public void setFourthPunishTime(Object fourthPunishTime) {
            this.fourthPunishTime = fourthPunishTime;
        }

        public Object getFifthPunishTime() {
            return fifthPunishTime;
        }

        public void setFifthPunishTime(Object fifthPunishTime) {
            this.fifthPunishTime = fifthPunishTime;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public List<InfoBaseBean> getInfobase() {
            return infobase;
        }

        public void setInfobase(List<InfoBaseBean> infobase) {
            this.infobase = infobase;
        }

        /**
         * exemption, heavy, leniently and reduce are separate booleans, each false by default, and
         * nothing here prevents several of them being true at once. ratio and sign are Strings, so
         * a numeric ratio must be parsed by the caller.
         */
        public static class GuiltfloatBean {
            private int id;
            private boolean exemption;
            private boolean heavy;
            private String lawBasis;
            private boolean leniently;
            private String name;
            private String ratio;
            private boolean reduce;
            private String remark;
            private String reserved;
            private String sign;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Boolean getters use the "is" prefix, so bean-style property names come out as
             * exemption, heavy, leniently and reduce.
             */
            public boolean isExemption() {
                return exemption;
            }

            public void setExemption(boolean exemption) {
                this.exemption = exemption;
            }

            public boolean isHeavy() {
                return heavy;
            }

            public void setHeavy(boolean heavy) {
                this.heavy = heavy;
            }

            public String getLawBasis() {
                return lawBasis;
            }

            public void setLawBasis(String lawBasis) {
                this.lawBasis = lawBasis;
            }

            public boolean isLeniently() {
                return leniently;
            }

            public void setLeniently(boolean leniently) {
                this.leniently = leniently;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRatio() {
                return ratio;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            public boolean isReduce() {
                return reduce;
            }

            public void setReduce(boolean reduce) {
                this.reduce = reduce;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getReserved() {
                return reserved;
            }

            public void setReserved(String reserved) {
                this.reserved = reserved;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }

        /**
         * Has the same eleven fields and accessors as GuiltfloatBean. A field added to or renamed
         * in one class is not reflected in the other.
         */
        public static class GeneralfloatBean {
            private int id;
            private boolean exemption;
            private boolean heavy;
            private String lawBasis;
            private boolean leniently;
            private String name;
            private String ratio;
            private boolean reduce;
            private String remark;
            private String reserved;
            private String sign;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isExemption() {
                return exemption;
            }

            public void setExemption(boolean exemption) {
                this.exemption = exemption;
            }

            public boolean isHeavy() {
                return heavy;
            }

            public void setHeavy(boolean heavy) {
                this.heavy = heavy;
            }

            public String getLawBasis() {
                return lawBasis;
            }

            public void setLawBasis(String lawBasis) {
                this.lawBasis = lawBasis;
            }

            public boolean isLeniently() {
                return leniently;
            }

            public void setLeniently(boolean leniently) {
                this.leniently = leniently;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRatio() {
                return ratio;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            public boolean isReduce() {
                return reduce;
            }

            public void setReduce(boolean reduce) {
                this.reduce = reduce;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getReserved() {
                return reserved;
            }

            public void setReserved(String reserved) {
                this.reserved = reserved;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }

        /**
         * divisor, unit and the other descriptive fields are Strings while baseNumber is a double.
         * Combining divisor or unit with baseNumber needs parsing by the caller.
         */
        public static class AddpunishBean {
            private int id;
            private String addCrime;
            private String addPenalty;
            private String addSign;
            private String addTime;
            private String divisor;
            private String remark;
            private String reserved;
            private String unit;
            /**
             * baseNumber is a primitive, so it reads 0.0 when never set.
             */
            private double baseNumber;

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

            public String getAddPenalty() {
                return addPenalty;
            }

            public void setAddPenalty(String addPenalty) {
                this.addPenalty = addPenalty;
            }

            public String getAddSign() {
                return addSign;
            }

            public void setAddSign(String addSign) {
                this.addSign = addSign;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getDivisor() {
                return divisor;
            }

            public void setDivisor(String divisor) {
                this.divisor = divisor;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getReserved() {
                return reserved;
            }

            public void setReserved(String reserved) {
                this.reserved = reserved;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public double getBaseNumber() {
                return baseNumber;
            }

            public void setBaseNumber(double baseNumber) {
                this.baseNumber = baseNumber;
            }
        }

        /**
         * typeId is a primitive int that reads 0 when unset, while typesubidId is Object and may
         * hold null or any parsed value. isRecommend, singlePenalty and economicType are Strings
         * rather than booleans or numbers, so callers compare their text. logoUrl is stored as
         * text only; nothing here checks or loads it.
         */
        public static class CrimeBean {
            private int id;
            private String articles;
            private String crime;
            private String memo;
            private String reserved;
            private int typeId;
            private Object typesubidId;
            private String isRecommend;
            private String descript;
            private String logoUrl;
            private String singlePenalty;
            private String economicType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getArticles() {
                return articles;
            }

            public void setArticles(String articles) {
                this.articles = articles;
            }

            public String getCrime() {
                return crime;
            }

            public void setCrime(String crime) {
                this.crime = crime;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getReserved() {
                return reserved;
            }

            public void setReserved(String reserved) {
                this.reserved = reserved;
            }

            public int getTypeId() {
                return typeId;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public Object getTypesubidId() {
                return typesubidId;
            }

            public void setTypesubidId(Object typesubidId) {
                this.typesubidId = typesubidId;
            }

            /**
             * The getter uses the "get" prefix on a String field, so bean-style naming derives the
             * property name isRecommend, not recommend.
             */
            public String getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(String isRecommend) {
                this.isRecommend = isRecommend;
            }

            public String getDescript() {
                return descript;
            }

            public void setDescript(String descript) {
                this.descript = descript;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getSinglePenalty() {
                return singlePenalty;
            }

            public void setSinglePenalty(String singlePenalty) {
                this.singlePenalty = singlePenalty;
            }

            public String getEconomicType() {
                return economicType;
            }

            public void setEconomicType(String economicType) {
                this.economicType = economicType;
            }
        }

        /**
         * crimeId, districtId, lxrangeId and punishId are ints, each reading 0 when absent.
         * penaltyLower and penaltyUpper are Strings, so checking an order such as lower ≤ upper
         * requires parsing, and nothing here enforces that order.
         */
        public static class InfostapunishtimeBean {
            private int id;
            private int crimeId;
            private int districtId;
            private int lxrangeId;
            private int punishId;
            private String description;
            private String penaltyLower;
            private String penaltyUpper;
            /**
             * punishTime is a String in this class but a double in the enclosing DataBean. Both
             * can be present at once, and nothing keeps them consistent.
             */
            private String punishTime;
            private String remark;
            private String reserved;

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

            public String getPenaltyLower() {
                return penaltyLower;
            }

            public void setPenaltyLower(String penaltyLower) {
                this.penaltyLower = penaltyLower;
            }

            public String getPenaltyUpper() {
                return penaltyUpper;
            }

            public void setPenaltyUpper(String penaltyUpper) {
                this.penaltyUpper = penaltyUpper;
            }

            public String getPunishTime() {
                return punishTime;
            }

            public void setPunishTime(String punishTime) {
                this.punishTime = punishTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getReserved() {
                return reserved;
            }

            public void setReserved(String reserved) {
                this.reserved = reserved;
            }

            public int getCrimeId() {
                return crimeId;
            }

            public void setCrimeId(int crimeId) {
                this.crimeId = crimeId;
            }

            public int getDistrictId() {
                return districtId;
            }

            public void setDistrictId(int districtId) {
                this.districtId = districtId;
            }

            public int getLxrangeId() {
                return lxrangeId;
            }

            public void setLxrangeId(int lxrangeId) {
                this.lxrangeId = lxrangeId;
            }

            public int getPunishId() {
                return punishId;
            }

            public void setPunishId(int punishId) {
                this.punishId = punishId;
            }
        }

        /**
         * baseNumber and raiseNumber are primitive doubles that read 0.0 when unset, while
         * upperValue and divisor are Strings. This class is spelled InfoBaseBean; GetBaseJson's
         * similar class is InfobaseBean and types its numbers as Object.
         */
        public static class InfoBaseBean {
            private int id;
            private String addCrime;
            private String baseKind;
            private String lxBase;
            private String yiju;
            private String upperValue;
            private String divisor;
            private String unit;
            private double baseNumber;
            private double raiseNumber;
            private String headTxt;
            private String xingqi;
            private String reserved;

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

            public double getBaseNumber() {
                return baseNumber;
            }

            public void setBaseNumber(double baseNumber) {
                this.baseNumber = baseNumber;
            }

            public double getRaiseNumber() {
                return raiseNumber;
            }

            public void setRaiseNumber(double raiseNumber) {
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

            public String getReserved() {
                return reserved;
            }

            public void setReserved(String reserved) {
                this.reserved = reserved;
            }
        }
    }
}

/*
 * Holds a single record of three Strings, id, lxRange and penalty, stored and returned unchanged
 * by plain accessors.
 */
package com.alnefen.archmage.http.json;

public class GetUpperJson {

    /**
     * id is a String here, unlike the int ids in the other holders. Matching it against those
     * needs Integer.parseInt or String.valueOf.
     */
    private String id;
    private String lxRange;
    private String penalty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLxRange() {
        return lxRange;
    }

    public void setLxRange(String lxRange) {
        this.lxRange = lxRange;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }
}

/*
 * Mutable data holder with an int id and five String fields. Each field is exposed only through a
 * plain getter and setter, with no checks or conversion.
 */
package com.alnefen.archmage.bean;

public class AboutBean {

    /**
     * Until set, every String field is null and id is 0, so code reading a freshly created
     * instance gets null values.
     */
    private String consumerHotline;
    private int id;
    private String officialWebsiteAddress;
    private String officialWebsiteWechat;
    private String privacyProtection;
    private String serviceAgreement;

    public String getConsumerHotline() {
        return consumerHotline;
    }

    public void setConsumerHotline(String consumerHotline) {
        this.consumerHotline = consumerHotline;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOfficialWebsiteAddress() {
        return officialWebsiteAddress;
    }

    public void setOfficialWebsiteAddress(String officialWebsiteAddress) {
        this.officialWebsiteAddress = officialWebsiteAddress;
    }

    public String getOfficialWebsiteWechat() {
        return officialWebsiteWechat;
    }

    public void setOfficialWebsiteWechat(String officialWebsiteWechat) {
        this.officialWebsiteWechat = officialWebsiteWechat;
    }

    public String getPrivacyProtection() {
        return privacyProtection;
    }

    public void setPrivacyProtection(String privacyProtection) {
        this.privacyProtection = privacyProtection;
    }

    public String getServiceAgreement() {
        return serviceAgreement;
    }

    public void setServiceAgreement(String serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }
}

package com.alnefen.archmage.manager.info;

/**
 * The whole user/findUserById reply (its fields sit next to "status":"0"). headPath is relative to
 * the server host. Kept by AccountManager as JSON.
 */
public class UserInfo {

    private String username;
    private String nickName;
    private String phone;
    private String mail;
    private String headPath;

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getHeadPath() {
        return headPath;
    }
}

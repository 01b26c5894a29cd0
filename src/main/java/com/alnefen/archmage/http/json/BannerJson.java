package com.alnefen.archmage.http.json;

/**
 * One banner image: isLocal "0" means imgPath is relative to the server host, else a full address.
 */
public class BannerJson {

    private String isLocal;
    private String imgPath;

    public String getIsLocal() {
        return isLocal;
    }

    public String getImgPath() {
        return imgPath;
    }
}

package com.alnefen.archmage.http.json;

/**
 * The newest package: versionCode is digits in text, isForce "1" forces the update, packagePath is
 * relative to the server host.
 */
public class FindApkLatestJson {

    private String versionCode;
    private String version;
    private String isForce;
    private String updateExplain;
    private String packagePath;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getUpdateExplain() {
        return updateExplain;
    }

    public String getPackagePath() {
        return packagePath;
    }
}

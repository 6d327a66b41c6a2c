package com.weldemex.zhixiang.core.bean.app;

/**
 * The update service's answer: the newest version, its code and download URL, the change notes,
 * whether the update is forced ("1") and whether it is a beta.
 */
public class AppUpdateInfo {
    private String version;
    private int versionCode;
    private String url;
    private String updateInfo;
    private String forcedUpdate;
    private String versionType;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getForcedUpdate() {
        return forcedUpdate;
    }

    public String getVersionType() {
        return versionType;
    }
}

/*
 * Flat record of a school site, mostly in public fields, filled by SchoolInfo.toSiteInfo or by the
 * six-argument constructor. Besides plain accessors it derives three values: the domain parsed
 * from host, an enable flag gated by CompatibleUtils, and a boolean view of the fill-user-info
 * string.
 */
package com.weldemex.zhixiang.core.bean.school;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class SiteInfo {
    public String enableCaptcha;
    public String name;
    public String url;
    public String host;
    public String version;
    public String[] splashs;
    public String logo;
    public String appDiscoveryVersion;
    public SchoolInfo.StudyCenterBean studyCenter;
    private String fillUserInfoAfterLogin;
    private boolean enable;

    public SiteInfo() {
    }

    public SiteInfo(String name, String url, String host, String logo, String version, String fillUserInfoAfterLogin) {
        this.name = name;
        this.url = url;
        this.host = host;
        this.logo = logo;
        this.version = version;
        this.fillUserInfoAfterLogin = fillUserInfoAfterLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String siteName) {
        this.name = siteName;
    }

    /**
     * Parses host with java.net.URL and returns only its host part, so scheme, port and path are
     * dropped; a value with no scheme, or one that cannot otherwise be parsed, yields "", which
     * SchoolInfo.isNull treats as missing.
     */
    public String getDomain() {
        try {
            URL urlObj = new URL(host);
            return urlObj.getHost();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public String getUrl() {
        return url;
    }

    /**
     * When CompatibleUtils.isSupportVersion(6) is false, the stored flag is ignored and true is
     * returned.
     */
    public boolean isEnable() {
        if (CompatibleUtils.isSupportVersion(6)) {
            return enable;
        }
        return true;
    }

    public String getVersion() {
        return version;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFillUserInfoAfterLogin(String fillUserInfoAfterLogin) {
        this.fillUserInfoAfterLogin = fillUserInfoAfterLogin;
    }

    public String getFillUserInfoAfterLogin() {
        return fillUserInfoAfterLogin;
    }

    /**
     * True only when the stored string is exactly "1"; null or any other value gives false.
     */
    public boolean isFillUserInfoAfterLogin() {
        return StringUtils.equals(fillUserInfoAfterLogin, "1");
    }
}

/*
 * Records one school opened before, with its host, login account and version. It is built in one
 * constructor call and read back through three getters.
 */
package com.weldemex.zhixiang.core.bean.school;

/**
 * A school the user opened before, kept for the school chooser.
 */
public class SchoolHistory {
    private String displayName;
    private String shortName;
    private String loginTime;
    private String schoolhost;
    private String loginAccount;
    private String version;
    private String tenantId;

    /**
     * tenantId is not a parameter, so getTenantId returns null for any history created through
     * this constructor.
     */
    public SchoolHistory(String displayName, String shortName, String loginTime, String schoolhost,
                         String loginAccount, String version) {
        this.displayName = displayName;
        this.shortName = shortName;
        this.loginTime = loginTime;
        this.schoolhost = schoolhost;
        this.loginAccount = loginAccount;
        this.version = version;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSchoolhost() {
        return schoolhost;
    }

    public String getTenantId() {
        return tenantId;
    }
}

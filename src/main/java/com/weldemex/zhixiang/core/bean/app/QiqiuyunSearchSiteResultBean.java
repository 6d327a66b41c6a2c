/*
 * Holds one hit from the school-search service as read-only fields, which are filled only by
 * parsing because the class has getters and no setters.
 */
package com.weldemex.zhixiang.core.bean.app;

/**
 * A school found by the school-search service.
 */
public class QiqiuyunSearchSiteResultBean {
    private String siteName;
    private String siteUrl;
    private String tenantId;

    public String getSiteName() {
        return siteName;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getTenantId() {
        return tenantId;
    }
}

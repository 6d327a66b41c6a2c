package com.weldemex.zhixiang.core.bean.school;

/**
 * The legacy getSchoolSite answer.
 */
public class SchoolResult {
    public SiteInfo site;
}

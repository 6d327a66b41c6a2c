package com.weldemex.zhixiang.core.bean.school;

/**
 * /systeminfo: the server's mobile API version and where its mobile API lives.
 */
public class SystemInfo {
    public String version;
    public String mobileApiUrl;
}

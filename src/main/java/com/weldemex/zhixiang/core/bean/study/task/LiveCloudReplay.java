package com.weldemex.zhixiang.core.bean.study.task;

/**
 * Where a live-cloud replay can be downloaded, with the token the download needs.
 */
public class LiveCloudReplay {
    private String url;
    private String token;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}

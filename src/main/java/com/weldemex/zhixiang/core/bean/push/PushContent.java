package com.weldemex.zhixiang.core.bean.push;

/**
 * What a push message or a deep link asks to open: the AI assistant of domainId; to names the
 * target page.
 */
public class PushContent {
    private String domainId;
    private String to;

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setTo(String to) {
        this.to = to;
    }
}

package com.weldemex.zhixiang.core.bean.study.thread;

import com.weldemex.zhixiang.core.bean.user.User;

/**
 * A reply to a thread as v6+ servers send it.
 */
public class QAReplayListBean {
    private String content;
    private String createdTime;
    private User user;

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public User getUser() {
        return user;
    }
}

package com.weldemex.zhixiang.core.bean.study.classroom;

import com.weldemex.zhixiang.core.bean.user.User;

import java.io.Serializable;

/**
 * A user's review of a classroom: rating is the stars as the server sends them (e.g. "4.0").
 */
public class ClassroomReview implements Serializable {
    private String content;
    private String rating;
    private String createdTime;
    private User user;

    public String getContent() {
        return content;
    }

    public String getRating() {
        return rating;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public User getUser() {
        return user;
    }
}

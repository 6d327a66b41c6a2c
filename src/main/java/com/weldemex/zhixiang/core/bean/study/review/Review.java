package com.weldemex.zhixiang.core.bean.study.review;

import com.weldemex.zhixiang.core.bean.user.User;

import java.io.Serializable;

/**
 * A user's review of a course, classroom or item bank.
 */
public class Review implements Serializable {
    public String content;
    public String createdTime;
    public User user;
}

package com.weldemex.zhixiang.core.bean;

import com.weldemex.zhixiang.core.bean.user.User;

import java.io.Serializable;

/**
 * The user's membership of a course: user is null when the user has not joined.
 */
public class Member implements Serializable {
    public int id;
    public int courseId;
    public int courseSetId;
    public User user;
    public Access access;
    /**
     * "0" = never expires.
     */
    public String deadline;
    public Expire expire;
    public boolean aiTeacherEnabled;
    public String aiTeacherDomain;
    public boolean studyPlanGenerated;
    private boolean contractSigned;

    public boolean isContractNotSigned() {
        return !contractSigned;
    }

    /**
     * status 1 = still valid, 0 = expired; deadline "0" = never.
     */
    public static class Expire implements Serializable {
        public int status;
        public String deadline;
    }
}

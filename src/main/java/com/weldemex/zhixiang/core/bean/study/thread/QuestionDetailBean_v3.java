/*
 * Holds a thread exactly as received, with read-only getters and no setters. Its author is the
 * shared User type and its target a small id-and-title class, so turning it into
 * QuestionDetailBean means copying each value through that bean's setters.
 */
package com.weldemex.zhixiang.core.bean.study.thread;

import com.weldemex.zhixiang.core.bean.user.User;

import java.util.List;

/**
 * A thread as v6+ servers send it; ThreadServiceImpl maps it into QuestionDetailBean.
 */
public class QuestionDetailBean_v3 {
    private int id;
    private String type;
    private String isElite;
    private String title;
    private String content;
    private String createdTime;
    private String nice;
    private List<String> imgs;
    /**
     * The full User, unlike the nickname-and-avatar beans elsewhere; null unless it was set.
     */
    private User user;
    private Target target;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getIsElite() {
        return isElite;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getNice() {
        return nice;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public User getUser() {
        return user;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * Matches QuestionDetailBean.TargetBean field for field, but here the id can be read.
     */
    public static class Target {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

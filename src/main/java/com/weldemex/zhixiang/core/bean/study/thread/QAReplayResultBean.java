/*
 * Wraps a thread's replies as a public list of ResourcesBean, each pairing content and a raw
 * created time with a UserBean author.
 */
package com.weldemex.zhixiang.core.bean.study.thread;

import com.weldemex.zhixiang.commonlib.utils.TimeUtils;

import java.util.List;

/**
 * The replies to a thread.
 */
public class QAReplayResultBean {
    /**
     * Public and with no initializer, so it is null unless something assigns it.
     */
    public List<ResourcesBean> resources;

    public static class ResourcesBean {
        private String content;
        private String createdTime;
        private UserBean user;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        /**
         * When the reply was posted (HH:mm today, else yyyy-MM-dd HH:mm).
         */
        public String getShowTime() {
            // Null maps to an empty string so TimeUtils.getPostDays never sees null; any other
            // string is passed to it unchanged.
            return createdTime == null ? "" : TimeUtils.getPostDays(createdTime);
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }

    /**
     * Fixed after construction: its fields are set only in the constructor, and the id has no
     * getter.
     */
    public static class UserBean {
        private int id;
        private String nickname;
        private String avatar;

        public UserBean(int id, String nickname, String avatar) {
            this.id = id;
            this.nickname = nickname;
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

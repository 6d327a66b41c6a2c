/*
 * Holds one page of threads plus the paging data that goes with it. Each ResourcesBean keeps the
 * raw strings and adds two derived views: content stripped of tags, and the last-post time
 * formatted by TimeUtils.getPostDays. QAListBean.toResourcesBean fills these beans through their
 * setters, so a new field needs both a setter here and a matching line in that conversion.
 */
package com.weldemex.zhixiang.core.bean.study.thread;

import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;

import java.util.List;

/**
 * A page of course or classroom threads (questions and discussions).
 */
public class QAResultBean {
    private List<ResourcesBean> resources;
    /**
     * Paging state for the request that produced this page; null until set.
     */
    private DataPageResult.Paging paging;

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public void setResources(List<ResourcesBean> resources) {
        this.resources = resources;
    }

    public DataPageResult.Paging getPaging() {
        return paging;
    }

    public void setPaging(DataPageResult.Paging paging) {
        this.paging = paging;
    }

    /**
     * A thread in a list: isStick/isElite "1" when pinned/featured; type question or discussion.
     */
    public static class ResourcesBean {
        /**
         * The id is an int, but targetId is kept as a string and never parsed.
         */
        private int id;
        private String targetId;
        private String title;
        private String content;
        private String type;
        private String isElite;
        private String isStick;
        private String latestPostTime;
        /**
         * postNum is a string, so sorting or summing counts needs a parse first.
         */
        private String postNum;
        private UserBean user;
        /**
         * May be null when set directly; the QAListBean conversion always supplies a list.
         */
        private List<String> imgs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The content without its HTML tags.
         */
        public String getNoHtmlContent() {
            // Drops every span from a < to the next >, turns each &nbsp; into a space and trims,
            // so "<p>Hi&nbsp;there</p> " gives "Hi there". Other entities such as &amp; are left
            // as they are, a < with no closing > is kept, and null content gives an empty string.
            return content == null ? "" : content.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsElite() {
            return isElite;
        }

        public void setIsElite(String isElite) {
            this.isElite = isElite;
        }

        public String getIsStick() {
            return isStick;
        }

        public void setIsStick(String isStick) {
            this.isStick = isStick;
        }

        public String getLatestPostTime() {
            return latestPostTime;
        }

        public void setLatestPostTime(String latestPostTime) {
            this.latestPostTime = latestPostTime;
        }

        /**
         * When the thread was last posted to (HH:mm today, else yyyy-MM-dd HH:mm).
         */
        public String getShowTime() {
            // Null yields an empty string without calling TimeUtils; otherwise the raw string is
            // formatted again on every call, with nothing cached.
            return latestPostTime == null ? "" : TimeUtils.getPostDays(latestPostTime);
        }

        public String getPostNum() {
            return postNum;
        }

        public void setPostNum(String postNum) {
            this.postNum = postNum;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        /**
         * Holds only nickname and avatar, which is all QAListBean copies from a User.
         */
        public static class UserBean {
            private String nickname;
            private String avatar;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}

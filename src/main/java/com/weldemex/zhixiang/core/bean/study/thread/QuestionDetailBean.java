/*
 * Holds the detail of one thread as the screen reads it, with the author and the owning target
 * reduced to small nested beans. Every field is filled through a setter. id, type, nice and the
 * target's id can be written but have no getter, and createdTime is read back only as formatted
 * text through getShowTime. Nothing is validated or parsed on the way in.
 */
package com.weldemex.zhixiang.core.bean.study.thread;

import com.weldemex.zhixiang.commonlib.utils.TimeUtils;

import java.util.List;

/**
 * A thread with its content, author, the course or classroom it belongs to (target) and images.
 */
public class QuestionDetailBean {
    private int id;
    private String type;
    private String isElite;
    private String title;
    private String content;
    private String createdTime;
    private String nice;
    private List<String> imgs;
    private UserBean user;
    private TargetBean target;

    public void setId(int id) {
        this.id = id;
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

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * When the thread was posted (HH:mm today, else yyyy-MM-dd HH:mm).
     */
    public String getShowTime() {
        // A null createdTime yields an empty string rather than reaching TimeUtils, and the text
        // is computed anew on each call.
        return createdTime == null ? "" : TimeUtils.getPostDays(createdTime);
    }

    public void setNice(String nice) {
        this.nice = nice;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    /**
     * A type separate from QAResultBean's user bean even though both hold only nickname and
     * avatar, so an author has to be copied field by field into each.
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

    /**
     * Only the title can be read back; an id set here is stored but has no getter.
     */
    public static class TargetBean {
        private int id;
        private String title;

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

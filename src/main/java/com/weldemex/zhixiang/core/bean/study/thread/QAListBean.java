/*
 * Holds one thread from a list response and converts it with toResourcesBean into the
 * QAResultBean.ResourcesBean shape that the list code works with. Flags, counts and times stay
 * strings and are copied without parsing.
 */
package com.weldemex.zhixiang.core.bean.study.thread;

import com.weldemex.zhixiang.core.bean.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A thread in a list as v6+ servers send it.
 */
public class QAListBean {
    private int id;
    private String targetId;
    private String title;
    private String content;
    private String type;
    private String isElite;
    private String isStick;
    private String latestPostTime;
    private String postNum;
    private User user;
    private List<String> imgs;

    public int getId() {
        return id;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getIsElite() {
        return isElite;
    }

    public String getIsStick() {
        return isStick;
    }

    public String getLatestPostTime() {
        return latestPostTime;
    }

    public String getPostNum() {
        return postNum;
    }

    public User getUser() {
        return user;
    }

    /**
     * Builds a fresh bean on each call, but the strings and the image list are handed over by
     * reference rather than copied.
     */
    public QAResultBean.ResourcesBean toResourcesBean() {
        QAResultBean.ResourcesBean bean = new QAResultBean.ResourcesBean();
        bean.setId(id);
        bean.setTargetId(targetId);
        bean.setTitle(title);
        bean.setContent(content);
        bean.setType(type);
        bean.setIsElite(isElite);
        bean.setIsStick(isStick);
        bean.setLatestPostTime(latestPostTime);
        bean.setPostNum(postNum);
        // A null user leaves the result's user null; otherwise only nickname and avatar cross
        // over, and every other User field is dropped.
        if (user != null) {
            QAResultBean.ResourcesBean.UserBean userBean = new QAResultBean.ResourcesBean.UserBean();
            userBean.setNickname(user.nickname);
            userBean.setAvatar(user.getAvatar());
            bean.setUser(userBean);
        }
        // A missing image list becomes an empty one, so the bean returned here always holds a
        // non-null image list.
        bean.setImgs(imgs != null ? imgs : new ArrayList<>());
        return bean;
    }
}

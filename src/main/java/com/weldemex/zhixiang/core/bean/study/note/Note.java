package com.weldemex.zhixiang.core.bean.study.note;

import com.weldemex.zhixiang.core.bean.user.User;

import java.io.Serializable;

/**
 * A student's note on a course task, with its author and likes.
 */
public class Note implements Serializable {
    private int id;
    private String content;
    private User user;
    private int likeNum;
    private boolean isLike;
    private String showTime;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * The time shown under the note, as the server formats it.
     */
    public String getShowTime() {
        return showTime;
    }
}

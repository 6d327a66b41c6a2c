/*
 * Holds read-only friend fields that are set only by parsing. Unlike Friend, which keeps a
 * mediumAvatar URL string, this class keeps the avatar as an Avatar object.
 */
package com.weldemex.zhixiang.core.bean.message.im;

import com.weldemex.zhixiang.core.bean.Avatar;

/**
 * A friend as v6+ servers list it.
 */
public class IMFriendBean {
    private int id;
    private String nickname;
    private String title;
    private Avatar avatar;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public Avatar getAvatar() {
        return avatar;
    }
}

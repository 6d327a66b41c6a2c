/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): the other
 * side of a conversation (a user, course or classroom).
 */
package com.weldemex.kuozhi.imserver.entity;

import java.io.Serializable;

public class Role implements Serializable {

    private int rid;
    private String type;
    private String nickname;
    private String avatar;

    public Role() {
    }

    public Role(int rid, String type, String nickname, String avatar) {
        this.rid = rid;
        this.type = type;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public int getRid() {
        return rid;
    }

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}

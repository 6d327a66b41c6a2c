/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): who or what
 * sent a message; for pushes the type names the kind of notice ("course", "news", "global", ...).
 */
package com.weldemex.kuozhi.imserver.entity.message;

import java.io.Serializable;

public class Source implements Serializable {

    private int id;
    private String type;
    private String nickname;

    public Source(int id, String type, String nickname) {
        this.id = id;
        this.type = type;
        this.nickname = nickname;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }
}

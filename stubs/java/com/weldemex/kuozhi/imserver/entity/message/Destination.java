/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): where a
 * message goes (a user, course or classroom id and its type).
 */
package com.weldemex.kuozhi.imserver.entity.message;

import java.io.Serializable;

public class Destination implements Serializable {

    private int id;
    private String type;

    public Destination(int id, String type) {
        this.id = id;
        this.type = type;
    }
}

/*
 * Models one row of the VIP lists and is built in code rather than parsed, since every field has a
 * setter. The type value listed in the class comment decides what kind of row it is.
 */
package com.weldemex.zhixiang.core.bean.plugin;

import com.weldemex.zhixiang.core.bean.study.goods.Specs;

/**
 * A row of the VIP pages' lists: type 0 course header, 1 course, 2 classroom header, 3 classroom.
 */
public class VIPAdapterItemEntity {
    private int type;
    private int id;
    /**
     * The course set id is kept beside id, so a course row can give both ids.
     */
    private int courseSetId;
    private String cover;
    private String title;
    private String subtitle;
    /**
     * free is a flag separate from price, so a free row can still carry a price string.
     */
    private boolean free;
    /**
     * Held as text, so nothing here computes with it.
     */
    private String price;
    private Specs spec;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseSetId() {
        return courseSetId;
    }

    public void setCourseSetId(int courseSetId) {
        this.courseSetId = courseSetId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isFree() {
        return free;
    }

    public String getPrice() {
        return price;
    }

    public void setSpec(Specs spec) {
        this.spec = spec;
    }
}

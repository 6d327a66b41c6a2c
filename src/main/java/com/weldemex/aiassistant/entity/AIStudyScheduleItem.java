/*
 * One row of the study plan preview list; getItemType returns the type field directly, so the
 * adapter tells date rows from lesson rows.
 */
package com.weldemex.aiassistant.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 学习计划预览中的一行：日期标题（type 0）或当天要学的课时（type 1，服务端返回的任务都是课时）。
 */
public class AIStudyScheduleItem implements MultiItemEntity {
    /**
     * Defaults to 1, so items built without setType are lesson rows; date rows must be set to 0.
     */
    private int type = 1;
    private String date;
    private String title;
    private String duration;
    private transient boolean last;

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}

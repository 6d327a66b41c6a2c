package com.weldemex.zhixiang.core.bean.study.course;

import java.io.Serializable;

/**
 * The task the user learned last in a course (its number in the course and title).
 */
public class LastLearnTask implements Serializable {
    private int id;
    private String number;
    private String title;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }
}

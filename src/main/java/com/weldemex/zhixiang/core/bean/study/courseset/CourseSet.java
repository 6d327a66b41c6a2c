package com.weldemex.zhixiang.core.bean.study.courseset;

import com.weldemex.zhixiang.core.bean.Cover;

import java.io.Serializable;

/**
 * A course set: the product that holds one or more courses (teaching plans).
 */
public class CourseSet implements Serializable {
    public int id;
    public String title;
    public String summary;
    /**
     * normal, live, ...
     */
    public String type;
    /**
     * published or closed.
     */
    public String status;
    public int studentNum;
    public Cover cover;
}

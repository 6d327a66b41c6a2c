package com.weldemex.zhixiang.core.bean.study.course;

import java.io.Serializable;

/**
 * The course as the old offline cache stored it (read again when migrating cached lessons).
 */
public class Course implements Serializable {
    public int id;
    public String title;
    public String courseSetTitle;
    public String largePicture;

    public Course parse(CourseProject courseProject) {
        id = courseProject.id;
        title = courseProject.title;
        courseSetTitle = courseProject.courseSet != null ? courseProject.courseSet.title : courseProject.courseSetTitle;
        largePicture = courseProject.getCoverUrl();
        return this;
    }
}

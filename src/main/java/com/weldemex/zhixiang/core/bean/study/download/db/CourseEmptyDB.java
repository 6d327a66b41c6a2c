/*
 * Room row in course_empty, keyed by the pair userId and courseId, so a course can be recorded at
 * most once per user.
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.room.Entity;

/**
 * 迁移旧缓存时没有找到课时文件的课程（按用户记录）
 */
@Entity(tableName = "course_empty", primaryKeys = {"userId", "courseId"})
public class CourseEmptyDB {
    public int userId;
    public int courseId;

    public CourseEmptyDB(int userId, int courseId) {
        this.userId = userId;
        this.courseId = courseId;
    }
}

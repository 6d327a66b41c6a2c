/*
 * A Room entity keyed by courseId alone, so each course maps to at most one classroom row.
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 班级与其课程的关联
 */
@Entity(tableName = "classroom_courses")
public class ClassRoomCoursesDB {
    public int classroomId;
    @PrimaryKey
    public int courseId;
    public int parentCourseId;
    public int courseSetId;
}

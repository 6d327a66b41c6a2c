/*
 * A Room entity in the classroom table keyed by classroomId, filled from a server ClassroomBean
 * through from().
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;

/**
 * 缓存班级：有离线课时的课程所属的班级
 */
@Entity(tableName = "classroom")
public class ClassRoomDB {
    @PrimaryKey
    public int classroomId;
    public String title;
    public String cover;
    public int courseNum;

    /**
     * Copies four fields and returns this for chaining; a missing cover gives a null cover URL
     * instead of a crash.
     */
    public ClassRoomDB from(ClassroomBean classroomBean) {
        classroomId = classroomBean.id;
        title = classroomBean.title;
        cover = classroomBean.cover == null ? null : classroomBean.cover.large;
        courseNum = classroomBean.courseNum;
        return this;
    }
}

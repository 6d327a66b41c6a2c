/*
 * Room row for the course table, keyed by courseId and filled from a CourseProject through from().
 * The course set's title, id, type and large cover are flattened into the courseSet_ columns,
 * while cacheNum is never set by that copy.
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.weldemex.zhixiang.core.bean.study.course.CourseProject;

/**
 * 缓存课程：一门有离线课时的课程，cacheNum 是已缓存课时数
 */
@Entity(tableName = "course")
public class CourseDB {
    @PrimaryKey
    public int courseId;
    public String title;
    public String courseSet_title;
    public int courseSet_id;
    public String courseSet_type;
    public String courseSet_cover;
    public int cacheNum;

    /**
     * Fills this object in place and returns it, so a new instance can be built and filled in one
     * expression; cacheNum is left untouched for the caller.
     */
    public CourseDB from(CourseProject courseProject) {
        courseId = courseProject.id;
        title = courseProject.title;
        // With no course set, the courseSet_ fields keep what they held, which is null or 0 on a
        // fresh object; the cover is likewise skipped when it is missing.
        if (courseProject.courseSet != null) {
            courseSet_title = courseProject.courseSet.title;
            courseSet_id = courseProject.courseSet.id;
            courseSet_type = courseProject.courseSet.type;
            if (courseProject.courseSet.cover != null) {
                courseSet_cover = courseProject.courseSet.cover.large;
            }
        }
        return this;
    }
}

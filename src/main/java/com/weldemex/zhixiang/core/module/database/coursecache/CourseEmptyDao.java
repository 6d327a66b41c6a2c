/*
 * Tracks (userId, courseId) pairs in course_empty. Both deletes return how many rows went. delete
 * matches the entity's primary key, while deleteByUserIdAndCourseId needs only the two ids, so
 * callers need no entity.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.zhixiang.core.bean.study.download.db.CourseEmptyDB;

import java.util.List;

@Dao
public interface CourseEmptyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(CourseEmptyDB courseEmptyDB);

    @Delete
    int delete(CourseEmptyDB courseEmptyDB);

    @Query("SELECT * FROM course_empty")
    List<CourseEmptyDB> getAll();

    @Query("DELETE FROM course_empty WHERE userId=:userId AND courseId=:courseId")
    int deleteByUserIdAndCourseId(int userId, int courseId);
}

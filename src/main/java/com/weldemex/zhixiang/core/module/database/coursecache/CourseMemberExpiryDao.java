/*
 * Reads and writes membership expiry rows keyed by user and course. update returns how many rows
 * matched the entity's primary key, 0 when none did. The lookup returns null when no row matches
 * both ids.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.weldemex.zhixiang.core.bean.study.download.db.CourseMemberExpiry;

@Dao
public interface CourseMemberExpiryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(CourseMemberExpiry courseMemberExpiry);

    @Delete
    void delete(CourseMemberExpiry courseMemberExpiry);

    @Update
    int update(CourseMemberExpiry courseMemberExpiry);

    @Query("SELECT * FROM course_member_expiry WHERE user_id=:userId AND course_id=:courseId")
    CourseMemberExpiry getCourseMemberExpiry(int userId, int courseId);
}

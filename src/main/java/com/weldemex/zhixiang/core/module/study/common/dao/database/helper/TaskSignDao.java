/*
 * Room DAO for the task_sign table. save inserts a row, or replaces one with a conflicting key,
 * and returns its row id. Rows can be read all at once or looked up by userId.
 */
package com.weldemex.zhixiang.core.module.study.common.dao.database.helper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.zhixiang.core.bean.study.common.db.TaskSignDB;

import java.util.List;

@Dao
public interface TaskSignDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(TaskSignDB taskSignDB);

    @Query("SELECT * FROM task_sign")
    List<TaskSignDB> getAll();

    /**
     * Returns a single row. Room yields null when no row has this userId.
     */
    @Query("SELECT * FROM task_sign WHERE userId = :userId")
    TaskSignDB getById(int userId);
}

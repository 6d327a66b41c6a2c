/*
 * Room DAO for writing cached ClassRoomCoursesDB rows.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomCoursesDB;

import java.util.List;

@Dao
public interface ClassRoomCoursesDao {

    /**
     * REPLACE swaps out any row with the same primary key; returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(ClassRoomCoursesDB classRoomCoursesDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ClassRoomCoursesDB> list);
}

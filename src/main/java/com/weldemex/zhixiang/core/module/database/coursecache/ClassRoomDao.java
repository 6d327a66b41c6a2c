/*
 * Declares the insert for classroom rows; Room generates the body, replacing any row that
 * conflicts on the table's key.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomDB;

import java.util.List;

@Dao
public interface ClassRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ClassRoomDB> list);
}

/*
 * Caches download info per url and type. getByUrlAndType filters on both. getByUrl takes one row
 * for the url alone; when several types are stored for that url, SQLite picks which, since no
 * ORDER BY is given.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.zhixiang.core.bean.study.download.db.DownloadInfoDB;

@Dao
public interface DownloadInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(DownloadInfoDB downloadInfoDB);

    @Delete
    int delete(DownloadInfoDB downloadInfoDB);

    @Query("SELECT * FROM download_info WHERE url=:url AND type=:type")
    DownloadInfoDB getByUrlAndType(String url, String type);

    @Query("SELECT * FROM download_info WHERE url=:url LIMIT 1")
    DownloadInfoDB getByUrl(String url);
}

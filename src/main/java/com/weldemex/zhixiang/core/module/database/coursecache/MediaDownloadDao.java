/*
 * Keeps one media_download row per media and changes its download state in place. The partial
 * updates set only the named columns for one mediaId and return the rows changed, so 0 means the
 * media has no row. update goes by primary key and overwrites every column.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadDB;

import java.util.List;

@Dao
public interface MediaDownloadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(MediaDownloadDB mediaDownloadDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<MediaDownloadDB> list);

    @Update
    int update(MediaDownloadDB mediaDownloadDB);

    @Query("SELECT * FROM media_download WHERE mediaId=:mediaId")
    MediaDownloadDB getByMediaId(int mediaId);

    @Query("SELECT * FROM media_download WHERE status=:status")
    List<MediaDownloadDB> getByStatus(int status);

    @Query("SELECT * FROM media_download WHERE status IN (:status)")
    List<MediaDownloadDB> getByStatusList(int[] status);

    /**
     * These updates take the new value first and mediaId last; Room binds arguments by name, so
     * the order matters only to callers.
     */
    @Query("UPDATE media_download SET downNum=:downNum WHERE mediaId=:mediaId")
    int updateDownNum(int downNum, int mediaId);

    @Query("UPDATE media_download SET status=:status WHERE mediaId=:mediaId")
    int updateStatus(int status, int mediaId);

    @Query("UPDATE media_download SET downNum=:downNum,status=:status WHERE mediaId=:mediaId")
    int updateDownNumAndStatus(int downNum, int status, int mediaId);

    @Query("UPDATE media_download SET playList=:playList WHERE mediaId=:mediaId")
    int updateDownPlaylist(String playList, int mediaId);

    @Query("DELETE FROM media_download WHERE mediaId=:mediaId")
    int deleteByMediaId(int mediaId);

    /**
     * Empties the table for all media.
     */
    @Query("DELETE FROM media_download")
    int deleteAll();
}

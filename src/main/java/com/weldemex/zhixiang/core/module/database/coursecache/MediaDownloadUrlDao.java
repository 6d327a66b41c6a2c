/*
 * Stores download urls per media, each row carrying its own status. getByUrl returns null when the
 * url is absent.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadUrlDB;

import java.util.List;

@Dao
public interface MediaDownloadUrlDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(MediaDownloadUrlDB mediaDownloadUrlDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<MediaDownloadUrlDB> list);

    @Query("SELECT * FROM media_download_url WHERE url=:url")
    MediaDownloadUrlDB getByUrl(String url);

    @Query("SELECT * FROM media_download_url WHERE mediaId=:mediaId")
    List<MediaDownloadUrlDB> getByMediaId(int mediaId);

    @Query("SELECT * FROM media_download_url WHERE mediaId=:mediaId AND status=:status")
    List<MediaDownloadUrlDB> getByMediaIdAndStatus(int mediaId, int status);

    /**
     * Matches by url alone and returns url rows only when some lesson_download row uses the same
     * mediaId; a url row comes back once per such lesson.
     */
    @Query("SELECT * FROM media_download_url media INNER JOIN lesson_download lesson ON media.mediaId = lesson.mediaId WHERE url=:url")
    List<MediaDownloadUrlDB> getM3U8DbModelByUserIdAndLessonId(String url);

    /**
     * Sets the status of every row with that url and returns how many changed.
     */
    @Query("UPDATE media_download_url SET status=:status WHERE url=:url")
    int updateStatus(int status, String url);
}

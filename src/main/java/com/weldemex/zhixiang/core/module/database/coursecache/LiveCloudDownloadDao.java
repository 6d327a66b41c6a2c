/*
 * Stores live cloud download records by id. save overwrites on key conflict. getCountByStatus and
 * getLiveCloudDownloadInfoList select the same rows, and the list puts the smallest create_time
 * first. deleteById does nothing when the id is absent.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB;

import java.util.List;

@Dao
public interface LiveCloudDownloadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(LiveCloudDownloadDB liveCloudDownloadDB);

    @Update
    void update(LiveCloudDownloadDB liveCloudDownloadDB);

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM live_cloud_download WHERE id=:id")
    LiveCloudDownloadDB getLiveCloudDownloadInfo(int id);

    @Query("SELECT COUNT(*) FROM live_cloud_download WHERE status=:status")
    int getCountByStatus(int status);

    @Query("SELECT * FROM live_cloud_download WHERE status=:status ORDER BY create_time")
    List<LiveCloudDownloadDB> getLiveCloudDownloadInfoList(int status);

    @Query("DELETE FROM live_cloud_download WHERE id=:id")
    void deleteById(int id);
}

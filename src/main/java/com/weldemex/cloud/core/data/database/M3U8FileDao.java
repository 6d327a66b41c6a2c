/*
 * Room access to the cached HLS resources table, found by resource number in batches.
 */
package com.weldemex.cloud.core.data.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.weldemex.cloud.core.entity.M3U8Resource;

import java.util.List;

@Dao
public interface M3U8FileDao {

    /**
     * IGNORE keeps the stored row when a number already exists, so changes to progress must go
     * through update.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(M3U8Resource... m3u82s);

    @Delete
    int delete(M3U8Resource... m3u82s);

    @Update
    void update(M3U8Resource... m3u82s);

    @Query("DELETE FROM M3U8_RESOURCE")
    void deleteAll();

    @Query("SELECT * FROM M3U8_RESOURCE WHERE `no` IN (:no)")
    List<M3U8Resource> getAllByResourceNo(String[] no);
}

/*
 * Room access to upload records keyed by resource number and found by gen; insert uses Room's
 * default conflict strategy, so a second row with the same number fails.
 */
package com.weldemex.cloud.core.data.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.weldemex.cloud.core.entity.UploadResource;

@Dao
public interface UploadResourceDao {

    @Insert
    void insert(UploadResource resource);

    @Delete
    void delete(UploadResource resource);

    @Update
    void update(UploadResource resource);

    @Query("SELECT * FROM UPLOAD_RESOURCE WHERE `gen` = :gen")
    UploadResource getResource(String gen);
}

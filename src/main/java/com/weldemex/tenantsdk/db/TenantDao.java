package com.weldemex.tenantsdk.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.weldemex.tenantsdk.bean.TenantError;

import java.util.List;

@Dao
public interface TenantDao {

    /**
     * Returns at most length rows whose pid is above start (the upload cursor), oldest first, so
     * the last row holds the newest pid.
     */
    @Query("SELECT * FROM tenant WHERE pid > :start ORDER BY pid LIMIT :length")
    List<TenantError> getLatestTenantByCount(int start, int length);

    @Query("SELECT * FROM tenant ORDER BY time DESC LIMIT 1")
    TenantError getLatestTenantError();

    @Insert
    void insert(TenantError tenant);

    @Delete
    void delete(TenantError tenant);

    @Query("SELECT count(pid) FROM tenant")
    int getCount();

    /**
     * currentTime is a millisecond string. It is compared as text, so it needs as many digits as
     * the stored times.
     */
    @Query("SELECT count(pid) FROM tenant WHERE type=:type AND time>:currentTime")
    int getCountByType(String type, String currentTime);
}

/*
 * Room database for the tenant event table, created once per process through getInstance with
 * double-checked locking. The volatile INSTANCE lets the unlocked check see a fully built object,
 * and the lock stops two threads from building it. Main-thread queries are allowed, so DAO calls
 * such as those in TenantUtils can run on any thread.
 */
package com.weldemex.tenantsdk.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.blankj.utilcode.util.Utils;
import com.weldemex.tenantsdk.bean.TenantError;

@Database(entities = {TenantError.class}, version = 1, exportSchema = false)
public abstract class TenantDataBase extends RoomDatabase {
    public static final String DATABASE_NAME = "tenant_error";

    public abstract TenantDao getTenantDao();

    public volatile static TenantDataBase INSTANCE;
    public static TenantDataBase getInstance(){
        if(INSTANCE == null){
            synchronized (TenantDataBase.class){
                if(INSTANCE == null){
                    INSTANCE = Room.databaseBuilder(Utils.getApp(), TenantDataBase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}

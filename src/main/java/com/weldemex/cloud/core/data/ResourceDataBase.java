package com.weldemex.cloud.core.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.weldemex.cloud.core.data.database.M3U8FileDao;
import com.weldemex.cloud.core.data.database.UploadResourceDao;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.UploadResource;

/**
 * The cloud SDK's own database: cached HLS resources and uploads. It exists once inject has run
 * (the app calls it whenever its host is set); until then getInstance returns null and the
 * services that read it answer as if nothing were cached.
 */
@Database(entities = {M3U8Resource.class, UploadResource.class}, version = 1, exportSchema = false)
public abstract class ResourceDataBase extends RoomDatabase {
    public static final String DATABASE_NAME = "cloud_resource";

    public abstract M3U8FileDao m3u8FileDao();

    public abstract UploadResourceDao uploadResourceDao();

    public volatile static ResourceDataBase INSTANCE;

    public static ResourceDataBase getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the database once; later calls keep the open instance.
     */
    public static void inject(Context context) {
        if (INSTANCE == null) {
            synchronized (ResourceDataBase.class) {
                if (INSTANCE == null) {
                    // The download proxy polls it from its own threads and the player reads it on
                    // the main thread.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), ResourceDataBase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
    }
}

/*
 * Room database of offline course data for the current school; the file name is the prefix plus
 * WeldemexApp.app.domain, so each school gets its own database. A single static instance is opened
 * lazily by getInstance or explicitly by init. releaseDataBase closes and clears that instance.
 * The next init or getInstance then opens the database named after whatever domain is current at
 * that moment. The DAO getters are implemented by Room from the listed entities.
 */
package com.weldemex.zhixiang.core.util.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;

import com.weldemex.zhixiang.core.bean.study.common.db.TaskSignDB;
import com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomDB;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseDB;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseEmptyDB;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseMemberExpiry;
import com.weldemex.zhixiang.core.bean.study.download.db.DownloadInfoDB;
import com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.zhixiang.core.module.database.coursecache.ClassRoomCoursesDao;
import com.weldemex.zhixiang.core.module.database.coursecache.ClassRoomDao;
import com.weldemex.zhixiang.core.module.database.coursecache.CourseDao;
import com.weldemex.zhixiang.core.module.database.coursecache.CourseEmptyDao;
import com.weldemex.zhixiang.core.module.database.coursecache.CourseMemberExpiryDao;
import com.weldemex.zhixiang.core.module.database.coursecache.DownloadInfoDao;
import com.weldemex.zhixiang.core.module.database.coursecache.LessonDownloadDao;
import com.weldemex.zhixiang.core.module.database.coursecache.LiveCloudDownloadDao;
import com.weldemex.zhixiang.core.module.database.coursecache.MediaDownloadDao;
import com.weldemex.zhixiang.core.module.database.coursecache.MediaDownloadUrlDao;
import com.weldemex.zhixiang.core.module.study.common.dao.database.helper.TaskSignDao;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;

/**
 * 每个网校一个库（以网校域名命名）：离线缓存的课程、课时、媒体下载记录、学习签名、学员有效期。
 * WeldemexApp 切换网校时先 releaseDataBase 再 init。
 */
@Database(entities = {CourseDB.class, ClassRoomDB.class, ClassRoomCoursesDB.class, LessonDownloadDB.class,
        MediaDownloadDB.class, MediaDownloadUrlDB.class, DownloadInfoDB.class, CourseEmptyDB.class,
        TaskSignDB.class, CourseMemberExpiry.class, LiveCloudDownloadDB.class}, version = 6, exportSchema = false)
public abstract class RoomDatabase extends androidx.room.RoomDatabase {
    // For example, domain "school.example" gives the database file "course_cache_school.example".
    public static final String DATABASE_NAME_PREFIX = "course_cache_";

    // volatile makes the double-checked null test in init see a fully built instance from another
    // thread.
    private volatile static RoomDatabase INSTANCE;

    public abstract CourseDao getCourseDao();

    public abstract ClassRoomDao getClassRoomDao();

    public abstract ClassRoomCoursesDao getClassRoomCoursesDao();

    public abstract LessonDownloadDao getLessonDownloadDao();

    public abstract LiveCloudDownloadDao getLiveCloudDownloadDao();

    public abstract MediaDownloadDao getMediaDownloadDao();

    public abstract MediaDownloadUrlDao getMediaDownloadUrlDao();

    public abstract DownloadInfoDao getDownloadInfoDao();

    public abstract CourseEmptyDao getCourseEmptyDao();

    public abstract TaskSignDao getTaskSignDao();

    public abstract CourseMemberExpiryDao getCourseMemberExpiryDao();

    // The null check is outside the lock. A race only sends a second caller into init, whose
    // locked re-check stops a second build.
    public static RoomDatabase getInstance() {
        if (INSTANCE == null) {
            init(WeldemexApp.app);
        }
        return INSTANCE;
    }

    /**
     * 打开当前网校（app.domain）的库；已打开则保持
     */
    public static void init(WeldemexApp app) {
        if (INSTANCE == null) {
            synchronized (RoomDatabase.class) {
                // Once an instance exists, init does nothing even if app.domain has changed; only
                // releaseDataBase lets a new domain take effect.
                if (INSTANCE == null) {
                    Context context = app.getApplicationContext();
                    // allowMainThreadQueries lets DAO calls run on the UI thread without Room
                    // throwing.
                    INSTANCE = Room.databaseBuilder(context, RoomDatabase.class, DATABASE_NAME_PREFIX + app.domain)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
    }

    /**
     * 关闭当前网校的库，下次 init 打开新网校的库
     */
    public static void releaseDataBase() {
        // The same class lock as init, so a close cannot interleave with a build in progress.
        synchronized (RoomDatabase.class) {
            if (INSTANCE != null) {
                INSTANCE.close();
                INSTANCE = null;
            }
        }
    }
}

/*
 * Saves or deletes lesson download records for LiveCloud tasks on behalf of the app, and announces
 * deletions by broadcast.
 */
package com.weldemex.zhixiang.core.ui.cloud.download.util;

import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;

/**
 * The lesson download records of LiveCloud replays; the replay files themselves belong to the
 * LiveCloud SDK.
 */
public class LiveCloudDownloadUtil {

    public static void saveDownloadTaskModel(int taskId, int userId, int courseId) {
        // The record is stored with the LiveCloud media type so it can be told apart from other
        // downloads.
        DownloadTaskUtil.saveDownloadTaskModel(WeldemexApp.app, taskId, userId, courseId, MediaType.LiveCloud);
    }

    /**
     * The parameter order here is userId then taskId, the reverse of saveDownloadTaskModel.
     */
    public static void deleteDownloadLesson(int userId, int taskId) {
        RoomDatabase.getInstance().getLessonDownloadDao().deleteByUserIdAndLessonId(userId, taskId);
        // After the row is gone, the task's NONE state is broadcast so listeners showing that
        // lesson reset it.
        DownloadTaskUtil.sendBroadcast(WeldemexApp.app, taskId, DownloadTaskUtil.NONE);
    }
}

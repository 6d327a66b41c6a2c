/*
 * Static helpers for the cloud player and resource cache: a version check for player support, a
 * mapping from definition strings to ResourceDefinition, download folders keyed by resource
 * number, and two checks on whether a lesson's saved download record is an old M3U8 one. A record
 * counts as old when it exists but has a null or empty resource number.
 */
package com.weldemex.zhixiang.core.ui.cloud.helper;

import android.os.Build;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;

import java.io.File;

public class CloudSupportHelper {

    /**
     * 是否支持云播放器
     */
    public static boolean isSupportPasSCloudPlayer() {
        // The version check is delegated to CompatibleUtils with KITKAT as the threshold.
        return CompatibleUtils.isSupportVersion(Build.VERSION_CODES.KITKAT);
    }

    public static ResourceDefinition convertDefinition(String oSSDefinition) {
        // Only the exact strings "HD" and "SD" are matched; anything else, including "hd", maps to
        // SHD, and a null argument throws NullPointerException from the string switch.
        switch (oSSDefinition) {
            case "HD":
                return ResourceDefinition.HD;
            case "SD":
                return ResourceDefinition.SD;
            default:
                return ResourceDefinition.SHD;
        }
    }

    /**
     * 获取资源下载根目录
     *
     * @return file
     */
    public static File getBaseResourceFilePath() {
        return Utils.getDownloadDirectory(1);
    }

    /**
     * 获取资源下载文件夹
     *
     * @param resNo 资源编号
     * @return file
     */
    public static File getResourceFilePath(String resNo) {
        // A null or empty number returns null without touching the disk, so callers must handle
        // null.
        if (resNo == null || StringUtils.isEmpty(resNo)) {
            return null;
        }
        File baseResourceFilePath = getBaseResourceFilePath();
        StringBuilder stringBuilder = new StringBuilder(baseResourceFilePath.getAbsolutePath());
        // For example, base folder /data/res and number "A1" give /data/res/A1, which is created
        // with mkdirs if it is missing.
        stringBuilder.append("/").append(resNo);
        File file = new File(stringBuilder.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 是否播放旧m3u8缓存课程
     *
     * @param user   当前用户
     * @param taskId 任务id
     * @return 已完成的缓存记录存在且没有资源编号时为 true
     */
    public static boolean isPlayOldM3U8CacheResource(User user, int taskId) {
        // A null user is queried with id 0.
        DownloadTaskDbModel m3U8DbModel = LessonDownloadHelper.queryM3U8ModelForFinish(user != null ? user.id : 0, taskId);
        // Finished record with number "R1" gives false; one with an empty number gives true; no
        // record gives false.
        if (m3U8DbModel != null && m3U8DbModel.resNo != null && !StringUtils.isEmpty(m3U8DbModel.resNo)) {
            return false;
        }
        return m3U8DbModel != null;
    }

    /**
     * 是否下载旧m3u8缓存课程
     *
     * @param userId 当前用户
     * @param taskId 任务id
     * @return 下载记录存在且没有资源编号时为 true
     */
    public static boolean isDownloadOldM3U8CacheResource(int userId, int taskId) {
        // Unlike the play check, any download record for this user and lesson counts, not only a
        // finished one.
        DownloadTaskDbModel taskDbModel = RoomDatabase.getInstance().getLessonDownloadDao()
                .getDownloadTaskModelByUserIdAndLessonId(userId, taskId);
        if (taskDbModel != null && taskDbModel.resNo != null && !StringUtils.isEmpty(taskDbModel.resNo)) {
            return false;
        }
        return taskDbModel != null;
    }
}

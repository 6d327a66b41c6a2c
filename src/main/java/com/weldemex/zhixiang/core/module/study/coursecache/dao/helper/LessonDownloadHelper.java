/*
 * Looks up finished lesson downloads. queryM3U8ModelForFinish reads the Room record for a user and
 * lesson and discards it unless its status equals STATUS_FINISHED. getPPTUrls builds on that for
 * the current user: it parses the record's playList JSON into image URLs and otherwise falls back
 * to SqliteUtil's older cache. isSupportNewLessonDownload only forwards a version check to
 * CompatibleUtils.
 */
package com.weldemex.zhixiang.core.module.study.coursecache.dao.helper;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 课时下载记录的查询：已下载完成（媒体 status 为 1）的记录在当前网校的 Room 库里
 */
public class LessonDownloadHelper {
    private static final int STATUS_FINISHED = 1;

    /**
     * 课时下载使用 v2 下载（Room 库记录下载进度，旧的 v1 记录迁移后只读）：网校 26 版起，与"我的"页的
     * "我的缓存"（MineCacheActivity）同一版本；更早的网校用 v1 下载（DownloadSelectActivity）
     */
    public static boolean isSupportNewLessonDownload() {
        return CompatibleUtils.isSupportVersion(26);
    }

    /**
     * 用户已下载完成的课时记录，没有时为 null
     */
    public static DownloadTaskDbModel queryM3U8ModelForFinish(int userId, int lessonId) {
        DownloadTaskDbModel model = RoomDatabase.getInstance().getLessonDownloadDao()
                .getDownloadTaskModelByUserIdAndLessonId(userId, lessonId);
        // A record whose status is anything other than 1 is treated as absent, so callers see null
        // in both cases.
        return model != null && model.status == STATUS_FINISHED ? model : null;
    }

    /**
     * 已下载 PPT 课时的图片地址（播放列表 JSON），新记录没有时读旧版缓存
     */
    public static ArrayList<String> getPPTUrls(int lessonId) {
        DownloadTaskDbModel model = queryM3U8ModelForFinish(UserHelper.getUserId(), lessonId);
        // Falls through to the older cache when the record is missing, has no playList, or its
        // JSON parses to null.
        if (model != null && model.playList != null) {
            ArrayList<String> urls = GsonUtils.parseJson(model.playList, new TypeToken<ArrayList<String>>() {
            });
            if (urls != null) {
                return urls;
            }
        }
        return SqliteUtil.getUtil(WeldemexApp.app).getPPTUrls(lessonId);
    }
}

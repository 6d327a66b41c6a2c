/*
 * Static helpers over data_m3u8, where each record is one user's download of one lesson on one
 * host. A record holds the finish state, the file count, the downloaded count and the playlist
 * string. saveM3U8Model creates a record, updateProgress advances it, and deleteM3U8Model removes
 * it together with its folder. Every lookup, update and delete matches on userId, lessonId and
 * host together.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.blankj.utilcode.util.FileUtils;
import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版（v1）课时下载记录，表 data_m3u8。finish: 0 downloading, 1 finished; a query with finish 2
 * matches either.
 */
public class M3U8Util {

    /**
     * Passing ALL drops the finish condition instead of comparing against a stored value.
     */
    public static final int ALL = 2;

    /**
     * 3 gives shd, 1 gives sd, and any other value gives hd, including the 2 that M3U8DownService
     * uses when no definition is passed. The service matches this name against the variant lines
     * of an HLS master playlist.
     */
    public static String getVideoDefinitionName(int videoDefinition) {
        switch (videoDefinition) {
            case 3:
                return "shd";
            case 1:
                return "sd";
            default:
                return "hd";
        }
    }

    /**
     * Columns are read by name through getColumnIndexOrThrow, so a missing column throws instead
     * of reading the wrong index. The cursor must already be positioned on a row.
     */
    public static M3U8DbModel parseM3U8Model(Cursor cursor) {
        M3U8DbModel model = new M3U8DbModel();
        model.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        model.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
        model.lessonId = cursor.getInt(cursor.getColumnIndexOrThrow("lessonId"));
        model.host = cursor.getString(cursor.getColumnIndexOrThrow("host"));
        model.finish = cursor.getInt(cursor.getColumnIndexOrThrow("finish"));
        model.totalNum = cursor.getInt(cursor.getColumnIndexOrThrow("total_num"));
        model.downloadNum = cursor.getInt(cursor.getColumnIndexOrThrow("download_num"));
        model.playList = cursor.getString(cursor.getColumnIndexOrThrow("play_list"));
        return model;
    }

    /**
     * @return the user's record of the lesson on this host, or null
     */
    public static M3U8DbModel queryM3U8Model(Context context, int userId, int lessonId, String host, int finish) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(userId));
        args.add(String.valueOf(lessonId));
        args.add(host);
        String sql = "select * from data_m3u8 where userId=? and lessonId=? and host=?";
        if (finish != ALL) {
            sql += " and finish=?";
            args.add(String.valueOf(finish));
        }
        // The finish argument is bound only when it was added to the SQL, so the argument count
        // always matches the placeholders.
        List<M3U8DbModel> list = SqliteUtil.getUtil(context).query(M3U8Util::parseM3U8Model, sql, args.toArray(new String[0]));
        // Only the first matching row is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @return the records of the given lessons, keyed by lesson id
     */
    public static SparseArray<M3U8DbModel> getM3U8ModelList(Context context, int[] lessonIds, int userId, String host, int finish) {
        SparseArray<M3U8DbModel> result = new SparseArray<>();
        // Runs one query per lesson. Lessons with no record are left out, so SparseArray.get
        // returns null for them.
        for (int lessonId : lessonIds) {
            M3U8DbModel model = queryM3U8Model(context, userId, lessonId, host, finish);
            if (model != null) {
                result.put(lessonId, model);
            }
        }
        return result;
    }

    /**
     * Starts an unfinished record for the lesson, or returns the one already there.
     */
    public static M3U8DbModel saveM3U8Model(Context context, int lessonId, String host, int userId) {
        // The existence check uses ALL, so a finished or unfinished record is returned as it is.
        // This keeps at most one record per user, lesson and host through this method.
        M3U8DbModel model = queryM3U8Model(context, userId, lessonId, host, ALL);
        if (model != null) {
            return model;
        }
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("lessonId", lessonId);
        values.put("host", host);
        values.put("finish", 0);
        SqliteUtil.getUtil(context).getWritableDatabase().insert("data_m3u8", null, values);
        // Read back after the insert so the caller gets the stored row, including its id.
        return queryM3U8Model(context, userId, lessonId, host, ALL);
    }

    /**
     * Removes the user's record of the lesson on this host and its files.
     */
    public static void deleteM3U8Model(Context context, int userId, int lessonId, String host) {
        SqliteUtil.getUtil(context).delete("data_m3u8", "userId=? and lessonId=? and host=?",
                new String[]{String.valueOf(userId), String.valueOf(lessonId), host});
        // The row is deleted first, then the lesson's folder under the old m3u8 path.
        FileUtils.delete(PathHelper.getOldM3u8FilePath(host, userId, lessonId));
    }

    /**
     * Records progress; finish 1 once every segment is there.
     */
    public static void updateProgress(Context context, int userId, int lessonId, String host, String playList, int totalNum, int downloadNum) {
        ContentValues values = new ContentValues();
        values.put("play_list", playList);
        values.put("total_num", totalNum);
        values.put("download_num", downloadNum);
        // A record counts as finished only when there is at least one file and every file is
        // counted. For example, 0 of 0 stays 0, 4 of 5 stays 0, and 5 of 5 becomes 1.
        values.put("finish", totalNum > 0 && downloadNum >= totalNum ? 1 : 0);
        SqliteUtil.getUtil(context).update("data_m3u8", values, "userId=? and lessonId=? and host=?",
                new String[]{String.valueOf(userId), String.valueOf(lessonId), host});
    }
}

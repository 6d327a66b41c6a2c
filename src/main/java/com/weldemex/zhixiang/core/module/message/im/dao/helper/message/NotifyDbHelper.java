/*
 * Reads and writes push notifications in a school's notify table. A caller checks hasNotifyByMsgNo
 * before createNotify to avoid duplicates. The two list readers share one query. They split rows
 * by type: the question types go to one list, all others to the other. Each reader filters by
 * ownerId and pages from newest createdTime.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.weldemex.zhixiang.core.bean.message.im.Notify;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送通知的读写：课程通知（课程、班级等）和问答通知（提问、回复）分开分页读取，新的在前
 */
public class NotifyDbHelper {

    /**
     * Spliced as an SQL list into both filters. A row whose type is NULL satisfies neither IN nor
     * NOT IN, so it shows up in neither list.
     */
    private static final String THREAD_TYPES = "('question.created', 'question.answered')";

    private final ESDbManager mDbManager;

    public NotifyDbHelper(Context context, ESDbManager dbManager) {
        mDbManager = dbManager;
    }

    public boolean hasNotifyByMsgNo(String msgNo) {
        // A null msgNo is reported as absent.
        if (msgNo == null) {
            return false;
        }
        try (Cursor cursor = mDbManager.getReadableDatabase()
                .rawQuery("SELECT id FROM notify WHERE msgNo = ?", new String[]{msgNo})) {
            // True when at least one row has this msgNo. The cursor is closed by
            // try-with-resources.
            return cursor.moveToFirst();
        }
    }

    public void createNotify(Notify notify) {
        ContentValues values = new ContentValues();
        values.put("msgNo", notify.getMsgNo());
        values.put("type", notify.getType());
        values.put("title", notify.getTitle());
        values.put("content", notify.getContent());
        values.put("ownerId", notify.getOwnerId());
        values.put("createdTime", notify.getCreatedTime());
        // insert returns the new row id, or -1 on error. The cast result is written back into the
        // passed Notify.
        notify.setId((int) mDbManager.getWritableDatabase().insert("notify", null, values));
    }

    public List<Notify> getCourseNotifyListByUserId(int userId, int offset, int limit) {
        return query("type NOT IN " + THREAD_TYPES, userId, offset, limit);
    }

    public List<Notify> getThreadNotificationsByUserId(int userId, int offset, int limit) {
        return query("type IN " + THREAD_TYPES, userId, offset, limit);
    }

    /**
     * The limit and offset values are bound as strings. For example, offset 20 with limit 10
     * returns the 21st to 30th newest rows. The column indexes read below follow the SELECT order.
     */
    private List<Notify> query(String typeFilter, int userId, int offset, int limit) {
        List<Notify> list = new ArrayList<>();
        try (Cursor cursor = mDbManager.getReadableDatabase().rawQuery(
                "SELECT id, msgNo, type, title, content, ownerId, createdTime FROM notify WHERE ownerId = ? AND "
                        + typeFilter + " ORDER BY createdTime DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(userId), String.valueOf(limit), String.valueOf(offset)})) {
            while (cursor.moveToNext()) {
                Notify notify = new Notify();
                notify.setId(cursor.getInt(0));
                notify.setMsgNo(cursor.getString(1));
                notify.setType(cursor.getString(2));
                notify.setTitle(cursor.getString(3));
                notify.setContent(cursor.getString(4));
                notify.setOwnerId(cursor.getInt(5));
                notify.setCreatedTime(cursor.getLong(6));
                list.add(notify);
            }
        }
        return list;
    }
}

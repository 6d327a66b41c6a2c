/*
 * SQLiteOpenHelper that keeps one database file per school domain; for example, domain "a.com"
 * opens "es_message_a.com.db". onCreate builds the notify table only when that file is first
 * created, and DB_VERSION stays at 1.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 网校的本地消息库：每个网校域名一个数据库，保存推送通知（notify 表）
 */
public class ESDbManager extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    public ESDbManager(Context context, String domain) {
        super(context, "es_message_" + domain + ".db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notify (id INTEGER PRIMARY KEY AUTOINCREMENT, msgNo TEXT, type TEXT,"
                + " title TEXT, content TEXT, ownerId INTEGER, createdTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

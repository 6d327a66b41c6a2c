/*
 * Opens the older plain-SQLite cache file with three tables: a type/key/value store and two
 * lesson-download tables. One helper instance per process is shared through getUtil. Reads go
 * through query, which maps each row with a caller-supplied parser and always closes the cursor,
 * or through queryCursor for callers that manage the cursor themselves. Writes use update, delete
 * and saveLocalCache on the writable database.
 */
package com.weldemex.zhixiang.core.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 旧版本地缓存库（Room 之前）：data_cache 键值缓存，data_m3u8 / data_m3u8_url 旧版课时下载记录。
 * 新版下载记录在 RoomDatabase，这里的数据由 CacheDataMigrationHelper 迁移过去。
 */
public class SqliteUtil extends SQLiteOpenHelper {
    public static final String DB_NAME = "weldemex_cache.db";
    /**
     * At version 1, onUpgrade is never triggered by this code; onCreate only runs when the file
     * does not exist yet.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_CACHE = "data_cache";

    /**
     * Guarded by the synchronized getUtil; the helper itself keeps its SQLiteDatabase open between
     * calls.
     */
    private static SqliteUtil mInstance;

    private SqliteUtil(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized SqliteUtil getUtil(Context context) {
        if (mInstance == null) {
            mInstance = new SqliteUtil(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(type, key) is what makes saveLocalCache's CONFLICT_REPLACE overwrite an entry
        // instead of adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS data_cache (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, key TEXT, value TEXT, UNIQUE(type, key))");
        db.execSQL("CREATE TABLE IF NOT EXISTS data_m3u8 (id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER, lessonId INTEGER, host TEXT, finish INTEGER DEFAULT 0, total_num INTEGER DEFAULT 0, download_num INTEGER DEFAULT 0, play_list TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS data_m3u8_url (id INTEGER PRIMARY KEY AUTOINCREMENT, lessonId INTEGER, host TEXT, url TEXT, finish INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 每行交给 parser；parser 返回的非空结果收集进列表
     */
    public <T> ArrayList<T> query(QueryParser<T> parser, String sql, String... args) {
        ArrayList<T> list = new ArrayList<>();
        // Each arg binds to one "?" in sql in order, so values never need quoting.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T item = parser.parse(cursor);
                if (item != null) {
                    list.add(item);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when the parser throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor queryCursor(String sql, String... args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return getWritableDatabase().update(table, values, where, args);
    }

    public int delete(String table, String where, String[] args) {
        return getWritableDatabase().delete(table, where, args);
    }

    /**
     * 按 (type, key) 存一条缓存，已有则覆盖
     */
    public void saveLocalCache(String type, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("key", key);
        values.put("value", value);
        // REPLACE deletes the conflicting row and inserts a new one, so an overwritten entry gets
        // a new id.
        getWritableDatabase().insertWithOnConflict(TABLE_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 旧版 PPT 课时缓存的图片地址（data_m3u8.play_list 中的 JSON 数组）
     */
    public ArrayList<String> getPPTUrls(int lessonId) {
        // A NULL play_list yields null from getString, and query drops that row.
        ArrayList<String> urls = query(cursor -> cursor.getString(cursor.getColumnIndexOrThrow("play_list")),
                "select play_list from data_m3u8 where lessonId=?", String.valueOf(lessonId));
        if (urls.isEmpty()) {
            return new ArrayList<>();
        }
        // Only the first matching row is used when several records share the lessonId. A null
        // parse result becomes an empty list.
        ArrayList<String> list = GsonUtils.parseJson(urls.get(0), new TypeToken<ArrayList<String>>() {
        });
        return list == null ? new ArrayList<>() : list;
    }

    public interface QueryParser<T> {
        T parse(Cursor cursor);
    }
}

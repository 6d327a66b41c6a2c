/*
 * Keeps one process-wide instance built from the application context and hands out Table wrappers
 * that read and write ints in the named preferences file.
 */
package com.weldemex.cloud.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value stores of the cloud SDK, one SharedPreferences file per table name:
 * getInstance(context).open(table).putInt(key, value).
 */
public class SharePrefUtils {

    /**
     * volatile with the double check below makes racing first calls build only one instance.
     */
    private static volatile SharePrefUtils sInstance;

    private final Context mContext;

    private SharePrefUtils(Context context) {
        // The application context keeps the singleton from holding an Activity; the context passed
        // to later getInstance calls is ignored.
        mContext = context.getApplicationContext();
    }

    public static SharePrefUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharePrefUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharePrefUtils(context);
                }
            }
        }
        return sInstance;
    }

    public Table open(String tableName) {
        // Each call makes a new wrapper, but Android returns the same SharedPreferences per name,
        // so wrappers of one table share data.
        return new Table(mContext.getSharedPreferences(tableName, Context.MODE_PRIVATE));
    }

    public static class Table {

        private final SharedPreferences mPreferences;

        Table(SharedPreferences preferences) {
            mPreferences = preferences;
        }

        public void putInt(String key, int value) {
            // apply updates memory at once and writes to disk in the background, so a following
            // getInt already sees the value.
            mPreferences.edit().putInt(key, value).apply();
        }

        /**
         * 0 when nothing was saved under the key.
         */
        public int getInt(String key) {
            return mPreferences.getInt(key, 0);
        }
    }
}

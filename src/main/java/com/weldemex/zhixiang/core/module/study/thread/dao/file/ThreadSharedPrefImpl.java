/*
 * Keeps the search history as one Gson-serialised string list under a single key; each change
 * reads the whole list, edits it in memory and writes it back with apply.
 */
package com.weldemex.zhixiang.core.module.study.thread.dao.file;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答搜索历史：最新的在前，不重复，最多 10 条，存在偏好文件 thread 里
 */
public class ThreadSharedPrefImpl implements IThreadSharedPref {
    private static final String THREAD_SP = "thread";
    private static final String SEARCH_HISTORY = "searchHistory";
    private static final int MAX_HISTORY = 10;

    /**
     * Looked up on every call instead of being cached in a field.
     */
    private static SharedPreferences sp() {
        return SharedPrefsUtils.getInstance(THREAD_SP);
    }

    @Override
    public void createSearchHistory(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        List<String> histories = getSearchHistoryList();
        // Removing before inserting keeps entries unique: with [a, b, c], adding b gives [b, a,
        // c].
        histories.remove(content);
        histories.add(0, content);
        // Trims from the end, where the oldest entries sit; adding an eleventh term to a full list
        // drops the last one.
        while (histories.size() > MAX_HISTORY) {
            histories.remove(histories.size() - 1);
        }
        save(histories);
    }

    @Override
    public void deleteSearchHistory(String content) {
        List<String> histories = getSearchHistoryList();
        // Writes only when something was removed, so deleting an absent term costs no write.
        if (histories.remove(content)) {
            save(histories);
        }
    }

    @Override
    public void deleteSearchHistories() {
        sp().edit().remove(SEARCH_HISTORY).apply();
    }

    @Override
    public List<String> getSearchHistoryList() {
        String json = sp().getString(SEARCH_HISTORY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<String> list = GsonUtils.parseJson(json, new TypeToken<ArrayList<String>>() {
        });
        // A null parse result also yields an empty mutable list, so callers get a list rather than
        // null.
        return list == null ? new ArrayList<>() : list;
    }

    private static void save(List<String> histories) {
        sp().edit().putString(SEARCH_HISTORY, GsonUtils.parseString(histories)).apply();
    }
}

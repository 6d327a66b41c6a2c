/*
 * Keeps one JSON array of users per domain in the user_history preferences. save re-reads the
 * array, removes any entry with the same id, puts the user first and rewrites the whole array.
 */
package com.weldemex.zhixiang.core.module.user.dao.helper;

import android.content.SharedPreferences;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.user.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 每个网校（按域名）在本机登录过的用户，最近登录的在前
 */
public class AppUserHistoryUtils {
    private static final String USER_HISTORY_SP = "user_history";

    private final String mDomain;

    public AppUserHistoryUtils(String domain) {
        // A null domain becomes the empty key, so all such users share one list.
        mDomain = domain == null ? "" : domain;
    }

    public void save(User user) {
        if (user == null) {
            return;
        }
        SharedPreferences sp = SharedPrefsUtils.getInstance(USER_HISTORY_SP);
        List<User> users = GsonUtils.parseJson(sp.getString(mDomain, ""), new TypeToken<ArrayList<User>>() {
        });
        // When parsing yields null, a new list is started.
        if (users == null) {
            users = new ArrayList<>();
        }
        Iterator<User> iterator = users.iterator();
        // Removes every earlier entry with the same id, so each user appears once; for example,
        // saving user 7 into [7, 3, 7] gives [7, 3].
        while (iterator.hasNext()) {
            if (iterator.next().id == user.id) {
                iterator.remove();
            }
        }
        users.add(0, user);
        sp.edit().putString(mDomain, GsonUtils.parseString(users)).apply();
    }
}

/*
 * Stores account data on two backends. The profile is written as Gson JSON into the key-value
 * cache table through SqliteUtil. Course expiry records go through the Room DAO. Both backends are
 * reached through static accessors, so callers pass no context.
 */
package com.weldemex.zhixiang.core.module.user.dao.database;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseMemberExpiry;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;

/**
 * 用户资料存本地缓存库（data_cache，type=user，key=用户 id）；课程有效期存当前网校的 Room 库
 */
public class UserDataBaseImpl implements IUserDataBase {
    private static final String USER_CACHE_TYPE = "user";

    @Override
    public void saveUser(User user) {
        // A null user is ignored, so no entry is ever written without an id.
        if (user == null) {
            return;
        }
        SqliteUtil.getUtil(WeldemexApp.app).saveLocalCache(USER_CACHE_TYPE, String.valueOf(user.id), GsonUtils.parseString(user));
    }

    @Override
    public void clearUser(int userId) {
        // Deletes only the row whose type is user and whose key is this id, leaving other cache
        // types untouched.
        SqliteUtil.getUtil(WeldemexApp.app).delete(SqliteUtil.TABLE_CACHE, "type=? and key=?",
                new String[]{USER_CACHE_TYPE, String.valueOf(userId)});
    }

    @Override
    public CourseMemberExpiry getUserCourseMemberExpiry(int userId, int courseId) {
        return RoomDatabase.getInstance().getCourseMemberExpiryDao().getCourseMemberExpiry(userId, courseId);
    }

    @Override
    public void saveUserCourseMemberExpiry(CourseMemberExpiry expiry) {
        RoomDatabase.getInstance().getCourseMemberExpiryDao().save(expiry);
    }
}

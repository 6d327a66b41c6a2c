/*
 * Storage contract for account data: one cached profile per user id, plus course membership expiry
 * records keyed by user and course.
 */
package com.weldemex.zhixiang.core.module.user.dao.database;

import com.weldemex.zhixiang.core.bean.study.download.db.CourseMemberExpiry;
import com.weldemex.zhixiang.core.bean.user.User;

public interface IUserDataBase {

    void saveUser(User user);

    void clearUser(int userId);

    CourseMemberExpiry getUserCourseMemberExpiry(int userId, int courseId);

    void saveUserCourseMemberExpiry(CourseMemberExpiry expiry);
}

/*
 * Stores and restores offline data as JSON text. Each save serializes the bean with GsonUtils and
 * hands it to SqliteUtil.saveLocalCache under a type constant and the id as a string. Each get
 * runs the private read query for the same pair and parses the result back. The per-user migration
 * flag bypasses the database and lives in a SharedPreferences file reached through
 * SharedPrefsUtils.
 */
package com.weldemex.zhixiang.core.module.study.coursecache.service;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.study.course.Course;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存的数据：课时、课程与课程目录以 JSON 存在本地缓存库 data_cache（type 为 lesson / course /
 * course_items，key 为 id）；旧缓存迁移时"线上目录已变"的标记存在偏好文件里。
 */
public class LessonDownloadServiceImpl implements ILessonDownloadService {
    private static final String TYPE_LESSON = "lesson";
    private static final String TYPE_COURSE = "course";
    private static final String TYPE_COURSE_ITEMS = "course_items";
    private static final String MIGRATION_SP = "cache_data_migration";
    private static final String NOT_FOUND_KEY = "not_found_http_error_";

    /**
     * Looked up on every use against WeldemexApp.app instead of being stored in a field.
     */
    private static SqliteUtil db() {
        return SqliteUtil.getUtil(WeldemexApp.app);
    }

    /**
     * Returns the value column of the first matching row, or null when nothing matches. The id is
     * passed in its string form, the same way the save methods write the key.
     * getColumnIndexOrThrow throws if the result lacks a value column.
     */
    private static String read(String type, int id) {
        List<String> values = db().query(cursor -> cursor.getString(cursor.getColumnIndexOrThrow("value")),
                "select value from data_cache where type=? and key=?", type, String.valueOf(id));
        return values.isEmpty() ? null : values.get(0);
    }

    @Override
    public LessonItemBean getLessonCache(int lessonId) {
        String json = read(TYPE_LESSON, lessonId);
        return json == null ? null : GsonUtils.parseJson(json, LessonItemBean.class);
    }

    @Override
    public void saveLessonCache(LessonItemBean lessonItemBean) {
        // The key is the bean's own id, so getLessonCache must be asked with that same id to find
        // it.
        db().saveLocalCache(TYPE_LESSON, String.valueOf(lessonItemBean.id), GsonUtils.parseString(lessonItemBean));
    }

    @Override
    public Course getCourseCache(int courseId) {
        String json = read(TYPE_COURSE, courseId);
        return json == null ? null : GsonUtils.parseJson(json, Course.class);
    }

    @Override
    public void saveCourseCache(Course course) {
        db().saveLocalCache(TYPE_COURSE, String.valueOf(course.id), GsonUtils.parseString(course));
    }

    @Override
    public List<CourseItemBean> getCourseCacheData(int courseId) {
        String json = read(TYPE_COURSE_ITEMS, courseId);
        List<CourseItemBean> items = json == null ? null : GsonUtils.parseJson(json, new TypeToken<ArrayList<CourseItemBean>>() {
        });
        // Never returns null: with no row, or JSON that parses to null, the caller gets a new
        // empty list. For example, an uncached course 7 gives [].
        return items == null ? new ArrayList<>() : items;
    }

    @Override
    public void saveCourseCacheData(int courseId, List<CourseItemBean> items) {
        db().saveLocalCache(TYPE_COURSE_ITEMS, String.valueOf(courseId), GsonUtils.parseString(items));
    }

    @Override
    public int getMigrationNotFoudHttpErrorStatus(int userId) {
        // The key is the prefix plus the user id, so user 42 reads not_found_http_error_42. A user
        // with no stored flag reads 0.
        return SharedPrefsUtils.getInstance(MIGRATION_SP).getInt(NOT_FOUND_KEY + userId, 0);
    }

    @Override
    public void saveMigrationNotFoudHttpErrorStatus(int userId, int status) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight afterwards sees the new value.
        SharedPrefsUtils.getInstance(MIGRATION_SP).edit().putInt(NOT_FOUND_KEY + userId, status).apply();
    }

    @Override
    public void removeMigrationNotFoudHttpErrorStatus(int userId) {
        SharedPrefsUtils.getInstance(MIGRATION_SP).edit().remove(NOT_FOUND_KEY + userId).apply();
    }
}

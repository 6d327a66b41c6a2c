/*
 * Contract for offline caching of lessons, courses and course item lists by id, plus a per-user
 * integer flag used while migrating older cached data, as implemented by
 * LessonDownloadServiceImpl.
 */
package com.weldemex.zhixiang.core.module.study.coursecache.service;

import com.weldemex.zhixiang.core.bean.study.course.Course;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;

import java.util.List;

public interface ILessonDownloadService {

    LessonItemBean getLessonCache(int lessonId);

    void saveLessonCache(LessonItemBean lessonItemBean);

    Course getCourseCache(int courseId);

    void saveCourseCache(Course course);

    List<CourseItemBean> getCourseCacheData(int courseId);

    void saveCourseCacheData(int courseId, List<CourseItemBean> items);

    int getMigrationNotFoudHttpErrorStatus(int userId);

    void saveMigrationNotFoudHttpErrorStatus(int userId, int status);

    void removeMigrationNotFoudHttpErrorStatus(int userId);
}

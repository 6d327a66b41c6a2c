/*
 * Reads one user's v1 lesson download records for one host from data_m3u8 and keeps those whose
 * lesson has a cached LessonItemBean. It groups the lesson ids by that lesson's course and adds
 * the bytes in each lesson's old m3u8 folder to the course total. Courses come out in the order
 * their first record was read, with title and cover taken from the cached Course.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1.helper;

import android.content.Context;

import com.weldemex.zhixiang.core.bean.study.course.Course;
import com.weldemex.zhixiang.core.bean.study.download.DownloadCourseBean;
import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版（v1）课时缓存按课程汇总：一个用户在一个网校下 data_m3u8 里的课时记录，按课时缓存里记下的课程分组。
 */
public class CourseCacheHelper {

    private final Context mContext;
    private final String mHost;
    private final int mUserId;
    /**
     * Provides the cached lesson, which gives each record its course, and the cached course, which
     * gives the title and picture.
     */
    private final ILessonDownloadService mLessonDownloadService = new LessonDownloadServiceImpl();

    public CourseCacheHelper(Context context, String host, int userId) {
        mContext = context;
        mHost = host;
        mUserId = userId;
    }

    /**
     * @param finish    0 downloading, 1 finished, {@link M3U8Util#ALL} either
     * @param courseIds only these courses, or null for all
     * @param lessonIds only these lessons, or null for all
     * @return the courses in download order, each with its cached lessons and their bytes on disk
     */
    public List<DownloadCourseBean> getLocalCourseList(int finish, int[] courseIds, int[] lessonIds) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(mUserId));
        args.add(mHost);
        String sql = "select * from data_m3u8 where userId=? and host=?";
        // M3U8Util.ALL (2) adds no finish clause, so both states match. A 0 or 1 adds an equality
        // filter on that column.
        if (finish != M3U8Util.ALL) {
            sql += " and finish=?";
            args.add(String.valueOf(finish));
        }
        // Each row is parsed by M3U8Util.parseM3U8Model. User id, host and finish go in as bound
        // arguments rather than being joined into the SQL.
        List<M3U8DbModel> models = SqliteUtil.getUtil(mContext).query(M3U8Util::parseM3U8Model, sql, args.toArray(new String[0]));

        // LinkedHashMap keeps insertion order, so courses follow the query order of their first
        // lesson. Both maps always hold the same keys.
        Map<Integer, List<Integer>> lessonsByCourse = new LinkedHashMap<>();
        Map<Integer, Long> sizeByCourse = new LinkedHashMap<>();
        for (M3U8DbModel model : models) {
            // The lesson filter runs before the cache lookup, so skipped rows cost no
            // getLessonCache call.
            if (lessonIds != null && !contains(lessonIds, model.lessonId)) {
                continue;
            }
            LessonItemBean lesson = mLessonDownloadService.getLessonCache(model.lessonId);
            // A record with no cached lesson is dropped because its course can't be known. The
            // course filter tests the course id read from that cache.
            if (lesson == null || (courseIds != null && !contains(courseIds, lesson.courseId))) {
                continue;
            }
            List<Integer> lessons = lessonsByCourse.get(lesson.courseId);
            if (lessons == null) {
                lessons = new ArrayList<>();
                lessonsByCourse.put(lesson.courseId, lessons);
                // The size starts at 0L so the addition below never unboxes null.
                sizeByCourse.put(lesson.courseId, 0L);
            }
            lessons.add(model.lessonId);
            // Each lesson adds the bytes under its folder. For example, lessons with 3 MB and 5 MB
            // of files give the course 8 MB, and a missing folder adds 0.
            sizeByCourse.put(lesson.courseId, sizeByCourse.get(lesson.courseId)
                    + getSize(PathHelper.getOldM3u8FilePath(mHost, mUserId, model.lessonId)));
        }

        List<DownloadCourseBean> result = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> entry : lessonsByCourse.entrySet()) {
            int courseId = entry.getKey();
            int[] ids = new int[entry.getValue().size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = entry.getValue().get(i);
            }
            Course course = mLessonDownloadService.getCourseCache(courseId);
            // The course set title is preferred, then the course title. An uncached course gets an
            // empty title and a null picture but is still listed.
            String title = course == null ? "" : (course.courseSetTitle != null ? course.courseSetTitle : course.title);
            String picture = course == null ? null : course.largePicture;
            result.add(new DownloadCourseBean(courseId, title, picture, ids, sizeByCourse.get(courseId)));
        }
        return result;
    }

    private static boolean contains(int[] ids, int id) {
        for (int value : ids) {
            if (value == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recursive: a file counts its length and a folder counts the sum of its children. A null from
     * listFiles, which it returns for a folder it can't list, counts as 0.
     */
    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}

/*
 * Room row in lesson_download keyed by userId and lessonId, so each user has at most one record
 * per lesson; from() fills the keys and courseId and returns this for chaining.
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.room.Entity;

/**
 * 用户的课时下载记录，mediaId 指向 media_download
 */
@Entity(tableName = "lesson_download", primaryKeys = {"userId", "lessonId"})
public class LessonDownloadDB {
    public int userId;
    public int courseId;
    public int lessonId;
    public int mediaId;
    public String resNo;
    public long createTime;

    // Stamps createTime with the current time in milliseconds; mediaId and resNo are left for the
    // caller to set.
    public LessonDownloadDB from(int userId, int courseId, int lessonId) {
        this.userId = userId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.createTime = System.currentTimeMillis();
        return this;
    }
}

/*
 * Room row in course_member_expiry, one per user and course, holding a membership status and a
 * deadline string. isExpired() combines both: a status of 0 decides at once, otherwise the
 * deadline goes through parse() and is compared with the device clock.
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 课程学员有效期（离线缓存用）：status 1 有效，0 已过期；deadline 为服务端给出的截止时间
 */
@Entity(tableName = "course_member_expiry", primaryKeys = {"user_id", "course_id"})
public class CourseMemberExpiry {
    @ColumnInfo(name = "user_id")
    private int userId;
    @ColumnInfo(name = "course_id")
    private int courseId;
    private int status;
    private String deadline;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * 已标记过期，或截止时间已过
     */
    public boolean isExpired() {
        if (status == 0) {
            return true;
        }
        // A missing or unparseable deadline gives null and counts as not expired, so a row with
        // status 1 and no usable deadline never expires.
        Date end = parse(deadline);
        return end != null && end.getTime() < System.currentTimeMillis();
    }

    private static Date parse(String time) {
        // null, the empty string and "0" all mean that there is no deadline.
        if (time == null || time.isEmpty() || "0".equals(time)) {
            return null;
        }
        if (time.matches("\\d+")) {
            long value = Long.parseLong(time);
            // Numbers below 100000000000 are taken as seconds and scaled to milliseconds, so
            // 1700000000 becomes 1700000000000; larger values are used as milliseconds.
            return new Date(value < 100000000000L ? value * 1000 : value);
        }
        // The patterns are tried in order and the first that parses wins. parse(String) may stop
        // before the end of the text, so the date-only pattern also accepts a longer string that
        // starts with a date, read at midnight in the device's default time zone.
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                // A new formatter is built for each attempt, so no SimpleDateFormat instance is
                // shared between calls or threads.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return "CourseMemberExpiry{userId=" + userId + ", courseId=" + courseId + ", status=" + status
                + ", deadline=" + deadline + "}";
    }
}

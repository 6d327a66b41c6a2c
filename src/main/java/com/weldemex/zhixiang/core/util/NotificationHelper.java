/*
 * Maps a push notification type key to a display name through one string switch, with a fallback
 * name for null and for unknown keys.
 */
package com.weldemex.zhixiang.core.util;

/**
 * 推送通知类型键（如 course.join）的显示名；未列出的类型显示“通知”
 */
public class NotificationHelper {

    public static String getName(String type) {
        // The null check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (type == null) {
            return "通知";
        }
        switch (type) {
            case "course.announcement.create":
                return "课程公告";
            case "classroom.announcement.create":
                return "班级公告";
            case "live.start":
            // Both spellings of the live-start key map to the same name.
            case "live_start":
                return "直播开始";
            case "question.created":
                return "问答提问";
            case "question.answered":
                return "问答回复";
            // All nine topic and reply event keys share one display name.
            case "course.thread.update":
            case "course.thread.delete":
            case "course.thread.stick":
            case "course.thread.unstick":
            case "course.thread.elite":
            case "course.thread.unelite":
            case "course.thread.post.update":
            case "course.thread.post.delete":
            case "course.thread.post.at":
                return "话题通知";
            case "course.deadline":
                return "课程到期";
            case "course.join":
                return "加入课程";
            case "course.quit":
                return "退出课程";
            case "classroom.deadline":
                return "班级到期";
            case "classroom.join":
                return "加入班级";
            case "classroom.quit":
                return "退出班级";
            // Any key not listed, including an empty string, gets the generic name.
            default:
                return "通知";
        }
    }
}

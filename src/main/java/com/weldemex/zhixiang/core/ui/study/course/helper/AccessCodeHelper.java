/*
 * Maps access codes for a course or its membership to string resource ids for user-facing
 * messages. The course-member and classroom-member lookups give VIP and expiry codes their own
 * messages. They send every other code through the course lookup, which falls back to a generic
 * denial. All three return that denial for a null code.
 */
package com.weldemex.zhixiang.core.ui.study.course.helper;

import com.weldemex.zhixiang.core.R;

/**
 * 课程 / 成员 access.code 对应给用户看的提示文字
 */
public class AccessCodeHelper {

    /**
     * 课程本身的 access.code（未加入时）
     */
    public static int getErrorResId(String code) {
        if (code == null) {
            return R.string.access_course_denied;
        }
        // The switch compares strings with equals, so a code must match exactly, including case,
        // or it falls to the default denial.
        switch (code) {
            case "course.not_buyable":
                return R.string.access_course_not_buyable;
            case "course.buy_expired":
                return R.string.access_course_buy_expired;
            case "course.expired":
                return R.string.access_course_expired;
            case "course.closed":
                return R.string.access_course_closed;
            case "course.reach_max_student_num":
                return R.string.access_course_reach_max_student_num;
            case "course.only_vip_join_way":
                return R.string.only_vip_learn;
            case "user.not_login":
                return R.string.access_user_not_login;
            default:
                return R.string.access_course_denied;
        }
    }

    /**
     * 课程成员的 access.code；会员相关提示带两个参数（会员等级名）
     */
    public static int getCourseResId(String code) {
        if (code == null) {
            return R.string.access_course_denied;
        }
        switch (code) {
            // Both codes share one message.
            case "vip.level_low":
            case "vip.not_member":
                return R.string.access_course_vip_not_member;
            case "vip.member_expired":
                return R.string.access_course_vip_member_expired;
            case "vip.level_not_exist":
                return R.string.access_course_vip_level_not_exist;
            case "vip.vip_right_not_exist":
                return R.string.access_course_vip_right_not_exist;
            // Handled here, course.expired gets the member-expiry text instead of the course-level
            // text it would get from getErrorResId.
            case "course.expired":
            case "member.expired":
                return R.string.access_course_member_expired;
            default:
                // Unmatched codes reuse the course lookup; for example, "course.closed" resolves
                // to access_course_closed.
                return getErrorResId(code);
        }
    }

    /**
     * 班级课程的成员 access.code
     */
    public static int getClassroomResId(String code) {
        if (code == null) {
            return R.string.access_course_denied;
        }
        switch (code) {
            case "vip.level_low":
            case "vip.not_member":
                return R.string.access_classroom_vip_not_member;
            case "vip.member_expired":
                return R.string.access_classroom_vip_member_expired;
            case "vip.level_not_exist":
                return R.string.access_classroom_vip_level_not_exist;
            case "vip.vip_right_not_exist":
                return R.string.access_classroom_vip_right_not_exist;
            // As in getCourseResId, both expiry codes get the classroom member-expiry text before
            // any fallback.
            case "course.expired":
            case "member.expired":
                return R.string.access_classroom_member_expired;
            default:
                return getErrorResId(code);
        }
    }
}

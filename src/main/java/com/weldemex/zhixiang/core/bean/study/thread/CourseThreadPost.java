package com.weldemex.zhixiang.core.bean.study.thread;

/**
 * A post (reply) in a course thread of the legacy thread API.
 */
public class CourseThreadPost {
}

package com.weldemex.zhixiang.core.bean.study.thread;

/**
 * A course thread (question or discussion) of the legacy thread API.
 */
public class CourseThread {
}

package com.weldemex.zhixiang.core.ui.study.course;

/**
 * Marks the tab pages of a course project screen (catalog, threads, notes).
 */
public interface CourseProjectFragmentListener {

    // Key under which the page's arguments hold the course project
    String getBundleKey();
}

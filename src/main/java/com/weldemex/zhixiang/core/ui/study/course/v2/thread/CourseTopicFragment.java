/*
 * Topic tab: the shared thread list with type "discussion".
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread;

/**
 * 课程学习页的话题标签
 */
public class CourseTopicFragment extends AbstractCourseThreadFragment {

    @Override
    protected String getType() {
        return "discussion";
    }
}

/*
 * Question tab: the shared thread list with type "question".
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread;

/**
 * 课程学习页的问答标签
 */
public class CourseQuestionFragment extends AbstractCourseThreadFragment {

    @Override
    protected String getType() {
        return "question";
    }
}

/*
 * Question detail page; it differs from the shared thread detail page only by the type "question".
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread.detail;

/**
 * 课程问答详情
 */
public class CourseQuestionDetailFragment extends AbstractCourseThreadDetailFragment {

    public static CourseQuestionDetailFragment newInstance() {
        return new CourseQuestionDetailFragment();
    }

    @Override
    protected String getType() {
        return "question";
    }
}

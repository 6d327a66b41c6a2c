/*
 * Contract for the question and topic tabs: the presenter loads posts from an offset and delivers
 * them to getCourseThreadListSuc.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread;

import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.ui.base.IBaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

/**
 * 课程学习页的问答 / 话题标签：按类型分页取课程的帖子。
 */
public interface CourseQuestionContract {

    interface View extends IBaseView {

        /**
         * Receives the resources list of one response, unchanged.
         */
        void getCourseThreadListSuc(List<QAResultBean.ResourcesBean> list);
    }

    interface Presenter extends IBaseRecyclePresenter<View> {

        /**
         * @param start 从第几条开始
         */
        void getCourseThreadList(int start);
    }
}

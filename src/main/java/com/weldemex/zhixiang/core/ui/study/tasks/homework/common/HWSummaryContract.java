/*
 * Defines how the homework and exercise summary screen talks to its presenter. The presenter
 * fetches a task's homework status and either its homework or its exercise summary. It hands each
 * result to the view, and calls setSummaryError when a summary fails.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface HWSummaryContract {

    interface View extends IBaseView {

        void setHomeworkStatus(Integer resultId);

        void setTaskSummary(HWSummaryBean bean);

        void setSummaryError();
    }

    interface Presenter extends IBasePresenter {

        /**
         * -1 when the user has no homework result yet, else the result id.
         */
        void getHomeworkStatus(int courseId, int taskId);

        /**
         * The homework and exercise summaries take the same course, task and media ids, so the
         * view can ask for either with the same values.
         */
        void getHomeWorkSummary(int courseId, int taskId, int mediaId);

        void getExerciseSummary(int courseId, int taskId, int mediaId);
    }
}

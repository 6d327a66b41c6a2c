package com.weldemex.zhixiang.core.ui.study.tasks.homework.common;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWReportBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface HWQuestionReportContract {

    interface View extends IBaseView {

        void loadData();

        void setHomeworkReport(HWReportBean homeWorkReport);

        void setHomeworkReportError();
    }

    interface Presenter extends IBasePresenter {

        /**
         * The report is the task's latest homework result; homeworkId and resultId name it for the
         * parse page.
         */
        void getHomeworkResultReport(int homeworkId, int resultId, int taskId);
    }
}

package com.weldemex.zhixiang.core.ui.study.tasks.homework.common;

import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface HWSummaryContract {

    interface View extends IBaseView {

        void onShowFinishDialog(TaskEvent taskEvent);

        void setHomeworkStatus(Integer resultId);

        void setTaskSummary(HWSummaryBean bean);

        void setSummaryError();
    }

    interface Presenter extends IBasePresenter {
    }
}

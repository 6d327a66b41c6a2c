/*
 * Defines the homework screen's calls: load a homework for a task or a saved result, and submit
 * answers. The view receives the homework, a load failure through setHomeworkError, or the
 * submission outcome.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface HomeworkContract {

    interface View extends IBaseView {

        void setHomeworkError();

        void setHomework(HWBean homeWorkModel);

        void postResultError();

        void postResultSuccess(String result);
    }

    interface Presenter extends IBasePresenter {

        void getHomeworkResult(int homeworkId, int resultId);

        void getHomework(int homeworkId, int taskId);

        void postHomeworkResult(int homeworkId, int resultId, List<HWQuestionBean> homeWorkQuestionModels);
    }
}

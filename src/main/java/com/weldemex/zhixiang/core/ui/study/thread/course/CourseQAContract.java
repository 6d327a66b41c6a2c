/*
 * Lets the course thread presenter hand its view a loaded page, an error, the footer paging state
 * and a thread to open.
 */
package com.weldemex.zhixiang.core.ui.study.thread.course;

import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface CourseQAContract {

    interface View extends IBaseView {

        void showCompleteView(List<QAResultBean.ResourcesBean> list);

        void showError();

        /**
         * Takes one of CourseQAAdapter's PULL_UP_LOAD_MORE, LOADING_MORE or LOAD_END values.
         */
        void changeAdapterMoreStatus(int loadingStatus);

        void goToDiscussDetailActivity(QAResultBean.ResourcesBean thread);
    }

    interface Presenter extends IBasePresenter {
    }
}

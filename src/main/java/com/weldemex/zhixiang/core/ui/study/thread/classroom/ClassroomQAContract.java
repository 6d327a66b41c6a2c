/*
 * Pairs the classroom thread list view with its presenter: the presenter fetches a page from a
 * start offset, and the view gets either the rows with offset and total, or an error.
 */
package com.weldemex.zhixiang.core.ui.study.thread.classroom;

import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ClassroomQAContract {

    interface View extends IBaseView {

        void setListDataError();

        void setListDataSuccess(List<QAResultBean.ResourcesBean> list, int offset, int total);
    }

    interface Presenter extends IBasePresenter {

        void getListData(int start);
    }
}

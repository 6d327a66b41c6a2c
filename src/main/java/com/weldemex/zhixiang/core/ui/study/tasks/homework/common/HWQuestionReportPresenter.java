/*
 * Requests a task's homework report through the homework DAO and passes it to the view. The
 * loading dialog is dismissed when the request terminates, whether it completed or failed. A
 * report that is null or has no item list leads to the same error state on the view as a failed
 * request.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWReportBean;
import com.weldemex.zhixiang.core.module.study.tasks.homework.dao.HomeworkDaoImpl;
import com.weldemex.zhixiang.core.module.study.tasks.homework.dao.IHomeworkDao;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 作业报告：加载任务最近一次作业结果，加载结束后关闭加载层。
 */
public class HWQuestionReportPresenter extends BaseRecyclePresenter<HWQuestionReportContract.View> implements HWQuestionReportContract.Presenter {

    /**
     * Each presenter creates its own DAO, and every report request goes through it.
     */
    private final IHomeworkDao mHomeworkDao = new HomeworkDaoImpl();

    public HWQuestionReportPresenter(HWQuestionReportContract.View view) {
        super(view);
    }

    @Override
    public void getHomeworkResultReport(int homeworkId, int resultId, int taskId) {
        // The API token is read each time a report is requested, not once when the presenter is
        // built.
        mHomeworkDao.getHomeworkResultReport(taskId, ApiTokenUtils.getToken())
                .doOnTerminate(() -> getView().dismissLoadingDialog())
                .subscribe(new BaseSubscriber<HWReportBean>(mSubscriptions) {
                    @Override
                    public void onNext(HWReportBean report) {
                        // A report with a null item list counts as an error, so setHomeworkReport
                        // only ever receives reports whose items are non-null.
                        if (report == null || report.getItems() == null) {
                            getView().setHomeworkReportError();
                            return;
                        }
                        getView().setHomeworkReport(report);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The base subscriber's error handling runs first, and then the view
                        // switches to its error state.
                        super.onError(error);
                        getView().setHomeworkReportError();
                    }
                });
    }
}

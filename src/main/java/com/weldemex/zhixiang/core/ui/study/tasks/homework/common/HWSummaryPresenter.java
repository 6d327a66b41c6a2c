/*
 * Loads the summary screen's data through SummaryService. The status goes to setHomeworkStatus.
 * The homework and exercise summaries share showSummary and differ only in which service call
 * builds the Observable. Every request dismisses the loading dialog when it terminates. A failed
 * status request only gets BaseSubscriber's default onError, while a failed summary also calls
 * setSummaryError.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.module.study.tasks.summary.service.SummaryService;
import com.weldemex.zhixiang.core.module.study.tasks.summary.service.SummaryServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import rx.Observable;

/**
 * 作业/练习概要：作业状态（决定显示概要还是报告）和作业、练习的概要信息；取完即关闭加载层。
 */
public class HWSummaryPresenter extends BaseRecyclePresenter<HWSummaryContract.View> implements HWSummaryContract.Presenter {

    /**
     * Each presenter creates its own summary service, used by all three requests.
     */
    private final SummaryService mSummaryService = new SummaryServiceImpl();

    public HWSummaryPresenter(HWSummaryContract.View view) {
        super(view);
    }

    @Override
    public void getHomeworkStatus(int courseId, int taskId) {
        mSummaryService.getHomeworkStatus(courseId, taskId)
                .doOnTerminate(() -> getView().dismissLoadingDialog())
                .subscribe(new BaseSubscriber<Integer>(mSubscriptions) {
                    @Override
                    public void onNext(Integer resultId) {
                        // The value goes to the view unchanged, and the view decides from it
                        // whether to show the summary or the report.
                        getView().setHomeworkStatus(resultId);
                    }
                });
    }

    @Override
    public void getHomeWorkSummary(int courseId, int taskId, int mediaId) {
        showSummary(mSummaryService.getHomeworkSummary(courseId, taskId, mediaId));
    }

    @Override
    public void getExerciseSummary(int courseId, int taskId, int mediaId) {
        showSummary(mSummaryService.getExerciseSummary(courseId, taskId, mediaId));
    }

    /**
     * The caller only builds the Observable; the subscription here starts the request, so both
     * summary kinds handle completion, errors and the loading dialog in the same way.
     */
    private void showSummary(Observable<HWSummaryBean> summary) {
        summary.doOnTerminate(() -> getView().dismissLoadingDialog()).subscribe(new BaseSubscriber<HWSummaryBean>(mSubscriptions) {
            @Override
            public void onNext(HWSummaryBean bean) {
                getView().setTaskSummary(bean);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                // Base error handling runs first, then the view shows its summary error state.
                getView().setSummaryError();
            }
        });
    }
}

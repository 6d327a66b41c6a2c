/*
 * Each getListData call requests one page for the course fixed at construction, shows it, then
 * sets the adapter footer state from the page size. The loading dialog is dismissed when the
 * request terminates, on success or on error. The subscription is registered with the base
 * presenter's mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.study.thread.course;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.module.study.thread.service.IThreadService;
import com.weldemex.zhixiang.core.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * Loads a course's questions and discussions page by page (20 a page, start is the offset).
 */
public class CourseQAPresenter extends BaseRecyclePresenter<CourseQAContract.View> implements CourseQAContract.Presenter {

    /**
     * Page size, also the threshold for deciding whether more pages exist.
     */
    private static final int LIMIT = 20;

    private final IThreadService mThreadService = new ThreadServiceImpl();
    private final int mCourseId;

    public CourseQAPresenter(CourseQAContract.View view, int courseId) {
        super(view);
        mCourseId = courseId;
    }

    public void getListData(int start) {
        mThreadService.getCourseQAList(mCourseId, start, LIMIT)
                .doOnTerminate(() -> getView().dismissLoadingDialog())
                .subscribe(new BaseSubscriber<QAResultBean>(mSubscriptions) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().showError();
                        // After an error the footer shows no more, so it no longer offers to load.
                        getView().changeAdapterMoreStatus(CourseQAAdapter.LOAD_END);
                    }

                    @Override
                    public void onNext(QAResultBean result) {
                        getView().showCompleteView(result.getResources());
                        // A page shorter than LIMIT is taken as the last: 20 rows keep pull-up, 13
                        // rows end paging.
                        getView().changeAdapterMoreStatus(result.getResources().size() < LIMIT
                                ? CourseQAAdapter.LOAD_END : CourseQAAdapter.PULL_UP_LOAD_MORE);
                    }
                });
    }
}

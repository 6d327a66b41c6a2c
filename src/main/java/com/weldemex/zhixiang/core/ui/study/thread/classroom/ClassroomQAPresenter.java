/*
 * Fetches one page of a classroom's discussion list through the thread service and hands the
 * result to its view. Each request asks for 20 entries from the given offset. On success the view
 * receives the entries with the server's paging offset and total, and on error it receives
 * setListDataError; in both cases the loading dialog is dismissed.
 */
package com.weldemex.zhixiang.core.ui.study.thread.classroom;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.module.study.thread.service.IThreadService;
import com.weldemex.zhixiang.core.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class ClassroomQAPresenter extends BaseRecyclePresenter<ClassroomQAContract.View> implements ClassroomQAContract.Presenter {
    private final IThreadService mThreadService;
    private int mClassroomId;

    public ClassroomQAPresenter(int classroomId, ClassroomQAContract.View view) {
        super(view);
        mClassroomId = classroomId;
        mThreadService = new ThreadServiceImpl();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void getListData(final int start) {
        // The page size of 20 is fixed here; doOnTerminate dismisses the loading dialog whether
        // the request completes or fails.
        mThreadService.getClassroomQAList(mClassroomId, start, 20)
                .doOnTerminate(() -> getView().dismissLoadingDialog())
                .subscribe(new BaseSubscriber<QAResultBean>(true) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().setListDataError();
                    }

                    @Override
                    public void onNext(QAResultBean listResultData) {
                        // The view gets the server's paging offset and total rather than the
                        // requested start; it uses them to choose between replace and append and
                        // to decide when paging ends.
                        getView().setListDataSuccess(listResultData.getResources(), listResultData.getPaging().getOffset(), listResultData.getPaging().getTotal());
                    }
                });
    }
}

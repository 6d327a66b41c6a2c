/*
 * subscribe loads the result for the id fixed at construction, showing loading until it arrives,
 * and passes it to the view to render. getTestpaperIntro is a separate request for the paper info
 * in task context. It only reports to the view whether face-in is enabled.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperResult;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.ITestpaperService;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * Loads one testpaper attempt's result, and the paper's intro to learn whether face-in
 * verification guards a redo.
 */
public class TestpaperResultPresenter extends BaseRecyclePresenter<TestpaperResultContract.View> implements TestpaperResultContract.Presenter {

    private final ITestpaperService mTestpaperService = new TestpaperServiceImpl();
    private final int mResultId;

    public TestpaperResultPresenter(TestpaperResultContract.View view, int resultId) {
        super(view);
        mResultId = resultId;
    }

    @Override
    public void subscribe() {
        // On success hideLoading comes before render. On error hideLoading is not called;
        // showError is shown instead and the server message is toasted.
        getView().showLoading();
        mTestpaperService.getTestpaperResult(mResultId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<TestpaperResult>(mSubscriptions) {
                    @Override
                    public void onNext(TestpaperResult testpaperResult) {
                        getView().hideLoading();
                        getView().renderTestpaperResult(testpaperResult);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().showError();
                        getView().showToast(error.message);
                    }
                });
    }

    @Override
    public void getTestpaperIntro(int testId, int taskId) {
        // "task" is the target type and taskId the target id the paper info is requested for.
        mTestpaperService.getTestpaperInfo(testId, "task", taskId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<TestpaperInfo>(mSubscriptions) {
                    @Override
                    public void onNext(TestpaperInfo testpaperInfo) {
                        // A missing task counts as face-in off rather than throwing. With no
                        // onError override, a failed request leaves the view unchanged apart from
                        // BaseSubscriber's own handling.
                        getView().showEnableFaceIn(testpaperInfo.task != null && testpaperInfo.task.getEnableFacein());
                    }
                });
    }
}

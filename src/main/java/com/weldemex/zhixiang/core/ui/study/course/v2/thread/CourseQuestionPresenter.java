/*
 * Loads one page of a course's posts of one type through the thread service and passes the post
 * list to the view. The constructor fixes the course id and type for each instance, so each tab
 * builds its own presenter. An error runs the base handling and then shows the error view.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.module.study.thread.service.IThreadService;
import com.weldemex.zhixiang.core.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 课程的帖子列表（type：question 问答，discussion 话题），每页 LIMIT 条；出错时显示错误页。
 */
public class CourseQuestionPresenter extends BaseRecyclePresenter<CourseQuestionContract.View> implements CourseQuestionContract.Presenter {

    private static final int LIMIT = 10;

    private final IThreadService mThreadService = new ThreadServiceImpl();
    private final int mCourseId;
    /**
     * Sent to the service as is. The tab classes pass "question" or "discussion".
     */
    private final String mType;

    public CourseQuestionPresenter(int courseId, String type) {
        mCourseId = courseId;
        mType = type;
    }

    @Override
    public void getCourseThreadList(int start) {
        // start is an item offset and LIMIT the page size, so start 20 asks for up to 10 posts
        // from offset 20.
        mThreadService.getCourseThreadList(mCourseId, mType, start, LIMIT)
                .subscribe(new BaseSubscriber<QAResultBean>(mSubscriptions) {
                    @Override
                    public void onNext(QAResultBean result) {
                        // Only getResources() reaches the view, and the rest of the response is
                        // dropped.
                        getView().getCourseThreadListSuc(result.getResources());
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        // The base onError runs first, then the view switches to its error layout.
                        getView().showErrorStatusView();
                    }
                });
    }
}

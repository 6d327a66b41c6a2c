/*
 * Fetches one page of a course's notes through the course service and forwards it to the view. The
 * subscription is registered in mSubscriptions from BaseRecyclePresenter. An error goes through
 * the base handling and then switches the view to its error state.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.note;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.note.Note;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 课程的笔记列表，每页 LIMIT 条；出错时显示错误页。
 */
public class CourseNotePresenter extends BaseRecyclePresenter<CourseNoteContract.View> implements CourseNoteContract.Presenter {

    /**
     * Page size. A caller that advances start by the number of notes received moves one page per
     * call: 0, 10, 20.
     */
    private static final int LIMIT = 10;

    private final ICourseService mCourseService = new CourseServiceImpl();

    @Override
    public void getCourseNoteList(int courseId, int start) {
        mCourseService.getCourseNotes(courseId, start, LIMIT)
                .subscribe(new BaseSubscriber<DataPageResult<Note>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<Note> result) {
                        // result.data is passed on as is, and the view decides how to show it.
                        getView().getCourseNoteListSuc(result.data);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The base onError runs first, then the view switches to its error layout.
                        super.onError(error);
                        getView().showErrorStatusView();
                    }
                });
    }
}

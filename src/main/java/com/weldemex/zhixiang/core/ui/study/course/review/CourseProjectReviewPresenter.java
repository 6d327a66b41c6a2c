/*
 * Loads one page of reviews for a course project and hands them to the view. The review target is
 * either the project's goods or the course itself, depending on a version check and on whether the
 * project has a classroom.
 */
package com.weldemex.zhixiang.core.ui.study.course.review;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.StudyTargetType;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class CourseProjectReviewPresenter extends BaseRecyclePresenter<CourseProjectReviewContract.View> implements CourseProjectReviewContract.Presenter {

    private ICourseService mCourseService = new CourseServiceImpl();
    /**
     * The project whose reviews are loaded. It is fixed at construction and read on every getRates
     * call.
     */
    private final CourseProject mCourseProject;


    public CourseProjectReviewPresenter(CourseProject courseProject) {
        mCourseProject = courseProject;
    }

    @Override
    public void getRates(int start) {
        String studyTargetType;
        int studyTargetId;
        // The goods target is used only when isSupportVersion(17) holds and the project has no
        // classroom. Any other case falls back to the course and its id.
        if (CompatibleUtils.isSupportVersion(17) && mCourseProject.classroom == null) {
            studyTargetType = "goods";
            // An empty goods id gives 0, and "42" gives 42. Integer.parseInt throws on text that
            // is not a number.
            studyTargetId = StringUtils.isEmpty(mCourseProject.goodsId) ? 0 : Integer.parseInt(mCourseProject.goodsId);
        } else {
            studyTargetType = StudyTargetType.course.name();
            studyTargetId = mCourseProject.id;
        }
        // start is the offset passed in by the caller, and each request asks for 10 reviews.
        mCourseService.getCourseReviews(studyTargetType, studyTargetId, start, 10)
                .subscribe(new BaseSubscriber<DataPageResult<Review>>(mSubscriptions, true) {

                    @Override
                    public void onNext(DataPageResult<Review> reviewDataPageResult) {
                        // Only the page's data list reaches the view.
                        getView().getRatesSuc(reviewDataPageResult.data);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        // The base handling runs first, and then the view switches to its error
                        // state.
                        getView().showErrorStatusView();
                    }

                });
    }
}

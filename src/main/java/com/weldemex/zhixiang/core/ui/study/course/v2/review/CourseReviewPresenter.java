/*
 * Loads one page of reviews for the course project given at construction and passes them to the
 * view. Each request asks for 10 reviews from the given offset, with the target type named after
 * the course enum value. On failure the view switches to its error status.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.review;

import com.weldemex.zhixiang.core.bean.StudyTargetType;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class CourseReviewPresenter extends BaseRecyclePresenter<CourseReviewContract.View> implements CourseReviewContract.Presenter {

    private final CourseProject mCourseProject;
    private ICourseService mCourseService = new CourseServiceImpl();

    public CourseReviewPresenter(CourseProject courseProject) {
        mCourseProject = courseProject;
    }

    @Override
    public void getRates(int offset) {
        // The target type is the enum constant's name, and 10 is the page size sent with every
        // request.
        int id = mCourseProject.id;
        String targetType = StudyTargetType.course.name();
        mCourseService.getCourseReviews(targetType, id, offset, 10).subscribe(new BaseSubscriber<DataPageResult<Review>>(mSubscriptions, true) {

            @Override
            public void onNext(DataPageResult<Review> reviewDataPageResult) {
                // Only the page's list reaches the view, so the view has to work out the next
                // offset from what it has received.
                getView().getRatesSuc(reviewDataPageResult.data);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                getView().showErrorStatusView();
            }
        });
    }

}

/*
 * Contract for the review tab: getRates asks for reviews from an offset, and getRatesSuc returns
 * them to the view.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.review;

import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.ui.base.IBaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

/**
 * 课程学习页的评价标签：分页取课程的评价。
 */
public interface CourseReviewContract {

    interface View extends IBaseView {

        /**
         * The view advances its offset by the size of this list.
         */
        void getRatesSuc(List<Review> reviews);
    }

    interface Presenter extends IBaseRecyclePresenter<View> {

        /**
         * @param offset 从第几条开始
         */
        void getRates(int offset);
    }
}

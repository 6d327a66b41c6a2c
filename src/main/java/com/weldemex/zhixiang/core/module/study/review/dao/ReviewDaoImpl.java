/*
 * Forwards review listing and review creation to a ReviewAPIImpl that it builds itself. It returns
 * that layer's Observable unchanged and adds no caching, validation or threading of its own.
 */
package com.weldemex.zhixiang.core.module.study.review.dao;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.module.study.review.dao.api.IReviewAPI;
import com.weldemex.zhixiang.core.module.study.review.dao.api.ReviewAPIImpl;

import rx.Observable;

public class ReviewDaoImpl implements IReviewDao {

    /**
     * Created once in the constructor and used by both methods, so each DAO instance holds its own
     * API object.
     */
    IReviewAPI mReviewAPI;

    public ReviewDaoImpl() {
        mReviewAPI = new ReviewAPIImpl();
    }

    public Observable<DataPageResult<Review>> getReviews(String targetType, int targetId, boolean needPosts, int offset, int limit) {
        return mReviewAPI.getReviews(targetType, targetId, needPosts, offset, limit);
    }

    public Observable<Review> createReview(String targetType, int targetId, String content, int rating, String dragCaptcha) {
        return mReviewAPI.createReview(targetType, targetId, content, rating, dragCaptcha);
    }

}

/*
 * Service layer for reviews that hands listing and creation straight to a ReviewDaoImpl, so
 * callers receive the same Observable the API layer builds.
 */
package com.weldemex.zhixiang.core.module.study.review.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.module.study.review.dao.IReviewDao;
import com.weldemex.zhixiang.core.module.study.review.dao.ReviewDaoImpl;

import rx.Observable;

public class ReviewServiceImpl implements IReviewService {

    /**
     * Built in the constructor, so each service instance holds its own DAO and, through it, its
     * own API object.
     */
    IReviewDao mReviewDao;

    public ReviewServiceImpl() {
        mReviewDao = new ReviewDaoImpl();
    }

    public Observable<DataPageResult<Review>> getReviews(String targetType, int targetId, boolean needPosts, int offset, int limit) {
        return mReviewDao.getReviews(targetType, targetId, needPosts, offset, limit);
    }

    public Observable<Review> createReview(String targetType, int targetId, String content, int rating, String dragCaptcha) {
        return mReviewDao.createReview(targetType, targetId, content, rating, dragCaptcha);
    }
}

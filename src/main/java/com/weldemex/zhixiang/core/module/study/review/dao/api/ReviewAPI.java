/*
 * Both endpoints share the reviews path and differ only by HTTP method.
 */
package com.weldemex.zhixiang.core.module.study.review.dao.api;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.review.Review;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 评价：按对象（targetType + targetId）分页列出，发表评价（需登录）
 */
public interface ReviewAPI {

    @GET("reviews")
    Observable<DataPageResult<Review>> getReviews(@Query("targetType") String targetType, @Query("targetId") int targetId,
                                                  @Query("needPosts") boolean needPosts, @Query("offset") int offset,
                                                  @Query("limit") int limit);

    @Headers({"isLogin:1"})
    @FormUrlEncoded
    @POST("reviews")
    Observable<Review> createReview(@FieldMap Map<String, String> params);
}

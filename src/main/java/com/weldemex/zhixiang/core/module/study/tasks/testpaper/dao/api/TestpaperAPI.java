/*
 * Retrofit declarations for test papers. Paper calls are keyed by testId with the target as query
 * parameters, and result calls by resultId. Answers go out as a prebuilt RequestBody, so no
 * converter touches them.
 */
package com.weldemex.zhixiang.core.module.study.tasks.testpaper.dao.api;

import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperFull;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperResult;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 考试：试卷说明，开始 / 继续答题（取题），交卷，成绩与解析
 */
public interface TestpaperAPI {

    @GET("testpapers/{testId}")
    Observable<TestpaperInfo> getTestpaperInfo(@Path("testId") int testId, @Query("targetType") String targetType,
                                               @Query("targetId") int targetId);

    /**
     * POST with the action as a path segment; TestpaperServiceImpl passes its doType here, and
     * targetType and targetId are query parameters, not a body.
     */
    @POST("testpapers/{testId}/actions/{action}")
    Observable<TestpaperFull> getTestpaper(@Path("testId") int testId, @Path("action") String action,
                                           @Query("targetType") String targetType, @Query("targetId") int targetId);

    /**
     * resultId is an int here but a String in postTestpaper below.
     */
    @GET("testpaper_results/{resultId}")
    Observable<TestpaperResult> getTestpaperResult(@Path("resultId") int resultId);

    /**
     * 答案为 JSON：{"usedTime": 秒数, "data": {...}}
     */
    @POST("testpaper_results/{resultId}")
    Observable<TestpaperResult> postTestpaper(@Path("resultId") String resultId, @Body RequestBody body);
}

/*
 * Retrofit service interface that maps each error-book call to an HTTP request. Annotations give
 * the HTTP method, a path relative to the base URL, placeholders filled from @Path arguments, and
 * query or form parameters. Every method carries the header isLogin:1 and returns an Observable,
 * which the RxJava call adapter leaves idle until something subscribes. ErrorBookAPIImpl gets an
 * instance of this interface from HttpUtils and wraps each call.
 */
package com.weldemex.zhixiang.core.module.study.errorbook.dao.api;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.Item;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.errorbook.ErrorBookDetailFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.WrongBookCount;
import com.weldemex.zhixiang.core.bean.study.errorbook.WrongBookItem;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ErrorBookAPI {

    /**
     * getWrongBookCount is the only method here whose URL has no placeholder; the isLogin:1 header
     * is added to the request as written, and nothing in this interface reads it.
     */
    @Headers("isLogin:1")
    @GET("me/wrong_books")
    Observable<WrongBookCount> getWrongBookCount ();

    //按分类查询错题本列表
    @Headers("isLogin:1")
    @GET("me/wrong_books/{targetType}/certain_types")
    Observable<DataPageResult<WrongBookItem>> getWrongBookList(@Path("targetType") String targetType,
                                                             @Query("keyWord") String keyWord,
                                                             @Query("offset") int offset,
                                                             @Query("limit") int limit);


    //获取题包分类查询条件
    @Headers("isLogin:1")
    @GET("wrong_book/{pool_id}/bank_exercise")
    Observable<List<ExerciseClassify>> getExerciseClassify(@Path("pool_id") int poolId);


    //课程分类查询内容
    @Headers("isLogin:1")
    @GET("wrong_book/{poolId}/condition")
    Observable<ErrorBookDetailFilter> getCourseFilter(@Path("poolId") int poolId,@Query("courseId") String courseId,
                                              @Query("courseMediaType") String courseMediaType);

    //班级分类检索
    @Headers("isLogin:1")
    @GET("wrong_book/{poolId}/condition")
    Observable<ErrorBookDetailFilter> getClassroomFilter(@Path("poolId") int poolId,@Query("classroomCourseSetId") String classroomCourseSetId,
                                              @Query("classroomMediaType") String classroomMediaType);

    //题包分类检索
    @Headers("isLogin:1")
    @GET("wrong_book/{poolId}/condition")
    Observable<ExerciseFilter> getExerciseFilter(@Path("poolId") int poolId,@Query("exerciseMediaType") String exerciseMediaType);

    //获取题目内容
    @Headers("isLogin:1")
    @GET("wrong_book/{pool_id}/question_show")
    Observable<DataPageResult<Item>> getWrongBookDetail (@Path("pool_id") int poolId,
                                                         @Query("targetType") String targetType,
                                                         @QueryMap Map<String,String> params,
                                                         @Query("offset") int offset,
                                                         @Query("limit") int limit);
    //开始答题
    @Headers("isLogin:1")
    @POST("wrong_books/{poolId}/start_answer")
    Observable<AssessmentDataBean> startAnswer(@Path("poolId") int poolId,@QueryMap Map<String,String> params);

    // 按题数和练习模式开始答题
    @FormUrlEncoded
    @Headers("isLogin:1")
    @POST("wrong_books/{poolId}/start_answer")
    Observable<AssessmentDataBean> startAnswer(@Path("poolId") int poolId,
                                               @QueryMap Map<String, String> params,
                                               @Field("itemNum") int itemNum,
                                               @Field("exerciseMode") int exerciseMode);

    //提交答案
    @Headers("isLogin:1")
    @PUT("wrong_book/{poolId}/submit_answer/{recordId}")
    Observable<AnswerRecordBean> submitAnswer(@Path("poolId") int poolId, @Path("recordId") int recordId, @Body RequestBody requestBody);
}

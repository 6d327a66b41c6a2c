/*
 * Describes the item-bank exercise HTTP endpoints for Retrofit, which ItemBankExerciseStudyAPIImpl
 * obtains through HttpUtils.createApi. The paths are relative, so Retrofit resolves them against
 * its configured base URL. The annotations decide where each argument goes: @Path fills a
 * {placeholder}, @Query and @QueryMap append query parameters, @Field builds a form body, and
 * @Body sends a prepared RequestBody. No method here takes a token; the caller handles that before
 * createApi.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.study.dao.api;

import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.ReviewReport;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseIntro;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.StudyItemBankExercise;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ItemBankExerciseStudyAPI {
    /**
     * Cache-Control:1 is a fixed request header added to this GET only. With offset 20 and limit
     * 10, the request becomes me/item_bank_exercises?offset=20&limit=10.
     */
    @GET("me/item_bank_exercises")
    @Headers("Cache-Control:1")
    Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/item_bank_exercises/{exercisesId}/modules/{moduleId}/categories")
    Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(@Path("exercisesId") int exercisesId,
                                                                              @Path("moduleId") int moduleId);

    @GET("me/item_bank_exercises/{exercisesId}/modules/{moduleId}/assessments")
    Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(@Path("exercisesId") int exercisesId,
                                                                                               @Path("moduleId") int moduleId,
                                                                                               @Query("offset") int offset,
                                                                                               @Query("limit") int limit);

    @FormUrlEncoded
    @POST("item_bank_exercises/{exerciseId}/chapter_exercise_record")
    Observable<AssessmentDataBean> startChapterExercises(@Path("exerciseId") int exercisesId,
                                                         @Field("moduleId") int moduleId,
                                                         @Field("categoryId") int categoryId,
                                                         @Field("exerciseMode") int exerciseMode);

    @FormUrlEncoded
    @POST("item_bank_exercises/{exerciseId}/assessment_exercise_record")
    Observable<AssessmentDataBean> startAssessmentsExercises(@Path("exerciseId") int exercisesId,
                                                             @Field("moduleId") int moduleId,
                                                             @Field("assessmentId") int assessmentId);

    @POST("item_bank_exercises/{exerciseId}/review_report")
    Observable<ReviewReport> submitExercisesReviewReport(@Path("exerciseId") int exercisesId, @Body RequestBody reviewReport);

    /**
     * Each map entry becomes one query parameter, so {offset=0} gives
     * item_bank_exercises?offset=0. A null key or null value in the map makes Retrofit throw.
     */
    @GET("item_bank_exercises")
    Observable<DataPageResult<ItemBankExercisesProject>> getItemBanks(@QueryMap Map<String, String> conditions);

    @GET("item_bank_category")
    Observable<List<GoodsCategory>> getItemBankCategory();

    /**
     * This is a DELETE with no body. note is sent as a query parameter, and Retrofit leaves it out
     * of the URL when it is null.
     */
    @DELETE("me/item_bank_exercise_members/{id}")
    Observable<JsonObject> exitItemBank(@Path("id") int id,@Query("note") String note);

    /**
     * This GET sends moduleId and categoryId as query parameters, whereas startChapterExercises
     * posts the same ids as form fields.
     */
    @GET("item_bank_exercises/{exerciseId}/chapter_exercise_info")
    Observable<ExerciseIntro> getItemBankIntro(@Path("exerciseId") int exercisesId,
                                               @Query("moduleId") int moduleId,
                                               @Query("categoryId") int categoryId);
}

/*
 * Declares the Retrofit endpoints of the assessment flow: starting or resuming an answer record,
 * submitting, saving, pausing and finishing it, reading its report, uploading images, managing
 * question favorites, loading items and requesting AI analysis. Every method returns an rx
 * Observable that Retrofit builds from the annotations. Paths are relative to the base URL of
 * whichever Retrofit instance creates the proxy. AssessmentAPIImpl creates that proxy and wraps
 * each call with a token header and thread switching.
 */
package com.weldemex.zhixiang.core.module.study.assessment.dao.api;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AssessmentAPI {

    /**
     * Form-encoded POST: taskId fills the URL path, while the other three ints go into the form
     * body.
     */
    @FormUrlEncoded
    @POST("tasks/{taskId}/start_answer")
    Observable<AssessmentDataBean> startAnswer(
            @Path("taskId") int taskId, @Field("exerciseMode") int exerciseMode,
            @Field("assessmentId") int assessmentId, @Field("courseId") int courseId);

    /**
     * Posts to the same endpoint as the four-argument overload, but the form carries only
     * courseId, so exerciseMode and assessmentId are not sent at all.
     */
    @FormUrlEncoded
    @POST("tasks/{taskId}/start_answer")
    Observable<AssessmentDataBean> startAnswer(
            @Path("taskId") int taskId, @Field("courseId") int courseId);

    /**
     * Resumes an answer record keyed by course; the ByExerciseId variant posts to the same path
     * with exerciseId in place of courseId.
     */
    @FormUrlEncoded
    @POST("continue_answer")
    Observable<AssessmentDataBean> continueAnswerByCourseId(
            @Field("answer_record_id") int answer_record_id, @Field("courseId") int courseId);

    @FormUrlEncoded
    @POST("continue_answer")
    Observable<AssessmentDataBean> continueAnswerByExerciseId(
            @Field("answer_record_id") int answer_record_id, @Field("exerciseId") int exerciseId);

    @POST("answer_record/{id}/finish_answer")
    Observable<AnswerRecordBean> finishAnswer(
            @Path("id") int recordId);

    /**
     * The record id goes in the path, and the single answer travels as the raw body built by the
     * caller.
     */
    @POST("answer_record/{id}/submit_single_answer")
    Observable<AssessmentSingleResponse> submitSingle(
            @Path("id") int recordId, @Body RequestBody body);

    @POST("answer_record/{id}/review_single_answer")
    Observable<AssessmentSingleResponse> reviewSingle(
            @Path("id") int recordId, @Body RequestBody body);

    /**
     * 提交作业
     *
     * @param body 提交的答案数据以json格式传递
     * @return 提交答案后的返回数据
     */
    @POST("submit_answer")
    Observable<AnswerRecordBean> submitAnswer(@Body RequestBody body);

    /**
     * With a Void result, the response body is not read into any object.
     */
    @POST("save_answer")
    Observable<Void> saveAnswer(@Body RequestBody body);

    @POST("pause_answer")
    Observable<AnswerRecordBean> pauseAnswer(@Body RequestBody body);

    @GET("answer_record/{answer_record_id}")
    Observable<AssessmentDataBean> getAnswerReport(@Path("answer_record_id") int answerRecordId);

    @POST("files")
    Observable<Map<String, String>> uploadFiles(@Body RequestBody requestBody);

    /**
     * Offset and limit page through the favorites; the fixed header is sent with this request
     * only.
     */
    @GET("me/question_favorites")
    @Headers({"Cache-Control:1"})
    Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(
            @Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("me/question_favorite")
    Observable<ItemQuestionFavorite> saveQuestionFavorite(
            @Field("target_type") String target_type, @Field("target_id") int targetId, @Field("question_id") int question_id);

    // DELETE with a request body
    @HTTP(hasBody = true, method = "DELETE", path = "me/question_favorite/{questionFavoriteId}")
    Observable<JsonObject> cancelQuestionFavorite(
            @Path("questionFavoriteId") String questionFavoriteId, @Body RequestBody body);

    @GET("items/{itemId}")
    Observable<Item> getItemsByItemId(@Path("itemId") String itemId);

    @GET("assessments/{assessmentId}/question_favorites")
    Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(@Path("assessmentId") String assessmentId);

    @GET("item_detail")
    Observable<ItemDetail> getItemDetail(@Query("globalId") String globalId);

    /**
     * FieldMap sends each map entry as a form field, so the caller decides the field names and
     * values.
     */
    @FormUrlEncoded
    @POST("ai/question_analysis/generate")
    @Headers({"isLogin:1"})
    Observable<Map<String, String>> createAIAnswer(@FieldMap Map<String, String> Params);

    @GET("answer_record/{recordId}/question_text/{questionId}")
    @Headers({"isLogin:1"})
    Observable<Map<String, String>> getAIAnalysis(@Path("recordId") int recordId, @Path("questionId") int questionId);
}

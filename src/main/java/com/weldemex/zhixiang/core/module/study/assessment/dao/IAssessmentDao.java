/*
 * Declares the assessment data-access calls, all returning RxJava Observables that
 * AssessmentDaoImpl obtains from the API layer. An attempt is opened with startAnswer, which takes
 * task and course ids, while the continue, finish and report calls identify it by an
 * answerRecordId instead. No parameter carries an annotation, so position alone ties each value to
 * its meaning, and same-typed ints can be swapped without a compile error.
 */
package com.weldemex.zhixiang.core.module.study.assessment.dao;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Assessment data access. Most calls end with the API token, which AssessmentDaoImpl
 * forwards unchanged.
 */
public interface IAssessmentDao {


    /**
     * Ids are Strings here but ints in getAIAnalysis, so callers holding ints must convert them;
     * neither AI call takes a token.
     */
    Observable<Map<String, String>> createAIAnswer(
            String answerRecordId,
            String questionId);

    Observable<Map<String, String>> getAIAnalysis(
            int answerRecordId,
            int questionId);


    Observable<AssessmentDataBean> startAnswer(
            int taskId,
            int courseId,
            String token);



    /**
     * Five-argument overload: four ints then the token. Swapping two ints still compiles, so order
     * must be checked by hand.
     */
    Observable<AssessmentDataBean> startAnswer(
            int taskId,
            int exerciseMode,
            int assessmentId,
            int courseId,
            String token);



    Observable<AssessmentDataBean> continueAnswerByCourseId(
            int answerRecordId,
            int courseId,
            String token);



    Observable<AssessmentDataBean> continueAnswerByExerciseId(
            int answerRecordId,
            int exerciseId,
            String token);


    /**
     * Sends the full answer body, whereas finishAnswer below identifies the attempt by its record
     * id alone.
     */
    Observable<AnswerRecordBean> submitAnswer(
            AssessmentResponseBean body,
            String token);


    Observable<AnswerRecordBean> finishAnswer(
            int answerRecordId,
            String token);


    Observable<AssessmentSingleResponse> submitSingle(
            AssessmentSingleAnswer body,
            String token);


    Observable<AssessmentSingleResponse> reviewSingle(
            AssessmentSingleAnswer body,
            String token);


    Observable<Void> saveAnswer(
            AssessmentResponseBean body,
            String token);


    Observable<AnswerRecordBean> pauseAnswer(
            AssessmentResponseBean body,
            String token);


    Observable<AssessmentDataBean> getAnswerReport(
            int answerRecordId,
            String token);


    /**
     * Emits a string-to-string map rather than a typed bean, so callers read upload results by
     * key.
     */
    Observable<Map<String, String>> uploadFiles(
            File file,
            String token);


    /**
     * offset is where the page starts and limit its size; for example, offset 0 and limit 20 asks
     * for the first twenty favorites.
     */
    Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(
            int offset,
            int limit,
            String token);


    /**
     * Takes the target and question ids as ints, while cancelQuestionFavorite identifies a
     * favorite by a String id.
     */
    @FormUrlEncoded
    @POST("me/question_favorite")
    Observable<ItemQuestionFavorite> saveQuestionFavorite(
            String target_type,
            int target_id,
            int question_id,
            String token);


    /**
     * fields is a free-form map whose keys this signature does not check.
     */
    Observable<JsonObject> cancelQuestionFavorite(
            String questionFavoriteId,
            Map<String, String> fields,
            String token);


    Observable<Item> getItemsByItemId(
            String id,
            String token);


    /**
     * key is a String rather than an int assessment id, so its format is set by the caller.
     */
    Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(
            String key,
            String token);


    Observable<ItemDetail> getItemDetail(
            String questionId,
            String token);

}

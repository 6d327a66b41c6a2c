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
 * Assessment data access. Every call ends with a forParams string, which AssessmentDaoImpl
 * forwards unchanged.
 */
public interface IAssessmentDao {


    Observable<Map<String, String>> createAIAnswer(
            String answerRecordId,
            String questionId);

    /**
     * AssessmentDaoImpl passes an answer record id as sn and a question id as id.
     */
    Observable<Map<String, String>> getAIAnalysis(
            int sn,
            int id);


    Observable<AssessmentDataBean> startAnswer(
            int taskId,
            int courseId,
            String forParams);



    /**
     * Five-argument overload: four ints then forParams. Swapping two ints still compiles, so order
     * must be checked by hand.
     */
    Observable<AssessmentDataBean> startAnswer(
            int taskId,
            int exerciseMode,
            int assessmentId,
            int courseId,
            String forParams);



    Observable<AssessmentDataBean> continueAnswerByCourseId(
            int answerRecordId,
            int courseId,
            String forParams);



    Observable<AssessmentDataBean> continueAnswerByExerciseId(
            int answerRecordId,
            int exerciseId,
            String forParams);


    Observable<AnswerRecordBean> submitAnswer(
            AssessmentResponseBean body,
            String forParams);


    Observable<AnswerRecordBean> finishAnswer(
            int answerRecordId,
            String forParams);


    Observable<AssessmentSingleResponse> submitSingle(
            AssessmentSingleAnswer body,
            String forParams);


    Observable<AssessmentSingleResponse> reviewSingle(
            AssessmentSingleAnswer body,
            String forParams);


    /**
     * Emits no usable value; success shows only as completion.
     */
    Observable<Void> saveAnswer(
            AssessmentResponseBean body,
            String forParams);


    Observable<AnswerRecordBean> pauseAnswer(
            AssessmentResponseBean body,
            String forParams);


    Observable<AssessmentDataBean> getAnswerReport(
            int answerRecordId,
            String forParams);


    Observable<Map<String, String>> uploadFiles(
            File file,
            String forParams);


    /**
     * offset counts items skipped and limit caps the page size.
     */
    Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(
            int offset,
            int limit,
            String forParams);


    /**
     * Parameters are positional, and AssessmentDaoImpl fills them in exactly this order.
     */
    @FormUrlEncoded
    @POST("me/question_favorite")
    Observable<ItemQuestionFavorite> saveQuestionFavorite(
            String target_type,
            int target_id,
            int question_id,
            String forParams);


    /**
     * fields is forwarded as given; the interface itself adds no entries.
     */
    Observable<JsonObject> cancelQuestionFavorite(
            String questionFavoriteId,
            Map<String, String> fields,
            String forParams);


    Observable<Item> getItemsByItemId(
            String id,
            String forParams);


    Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(
            String key,
            String forParams);


    Observable<ItemDetail> getItemDetail(
            String questionId,
            String forParams);

}

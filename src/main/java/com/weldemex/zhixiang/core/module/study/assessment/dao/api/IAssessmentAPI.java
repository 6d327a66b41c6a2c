/*
 * Defines the assessment data operations as methods that each return an rx Observable, so callers
 * subscribe to get the result. AssessmentAPIImpl implements it and maps each method onto one HTTP
 * endpoint.
 */
package com.weldemex.zhixiang.core.module.study.assessment.dao.api;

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

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface IAssessmentAPI {
    Observable<Map<String, String>> createAIAnswer(@FieldMap Map<String, String> Params);

    /**
     * Both startAnswer overloads begin an answer record for a task; the shorter one sends no
     * exercise mode or assessment id.
     */
    Observable<AssessmentDataBean> startAnswer(int taskId, int exerciseMode, int assessmentId, int courseId, String token);

    Observable<AssessmentDataBean> startAnswer(int taskId, int courseId, String token);

    Observable<AssessmentDataBean> continueAnswerByCourseId(int answerRecordId, int courseId, String token);

    Observable<AssessmentDataBean> continueAnswerByExerciseId(int answerRecordId, int exerciseId, String token);

    Observable<AnswerRecordBean> finishAnswer(int id, String token);

    /**
     * The answer record id is read from the answer itself, so there is no separate id parameter.
     */
    Observable<AssessmentSingleResponse> submitSingle(AssessmentSingleAnswer answer, String token);

    Observable<AssessmentSingleResponse> reviewSingle(AssessmentSingleAnswer answer, String token);

    /**
     * submitAnswer, saveAnswer and pauseAnswer all take the full response bean; only submit and
     * pause return the updated record.
     */
    Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean assessmentResponseBean, String token);

    Observable<Void> saveAnswer(AssessmentResponseBean responseBean, String token);

    Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean responseBean, String token);

    Observable<AssessmentDataBean> getAnswerReport(int recordId, String token);

    /**
     * The file is sent as an image upload, and the returned map holds the response's JSON object
     * as string pairs.
     */
    Observable<Map<String, String>> uploadFiles(File file, String token);

    /**
     * offset and limit select one page of the favorites under the me path.
     */
    Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String token);

    @FormUrlEncoded
    @POST("me/question_favorite")
    Observable<ItemQuestionFavorite> saveQuestionFavorite(String target_type, int targetId, int question_id, String token);

    Observable<JsonObject> cancelQuestionFavorite(String questionFavoriteId, Map<String, String> map, String token);

    Observable<Item> getItemsByItemId(String itemId, String token);

    Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String assessmentId, String token);

    Observable<ItemDetail> getItemDetail(String globalId, String token);

    /**
     * Unlike most methods here, this one and createAIAnswer take no token.
     */
    Observable<Map<String, String>> getAIAnalysis(int recordId, int questionId);
}

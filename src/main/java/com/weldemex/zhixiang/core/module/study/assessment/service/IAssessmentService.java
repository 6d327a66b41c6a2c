/*
 * Declares the assessment operations the UI layer calls: answer sessions (start, continue, save,
 * pause, submit, finish, report), single-question submit and review, file upload, question
 * favorites, item lookups and AI answers. Each returns an rx Observable, so results and errors
 * reach the caller through its subscription. Some methods take an explicit token; their token-less
 * counterparts leave it to the implementation to find one.
 */
package com.weldemex.zhixiang.core.module.study.assessment.service;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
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

public interface IAssessmentService {


    /**
     * Takes string ids, while getAIAnalysis takes int ids for a record and a question; neither
     * takes a token.
     */
    Observable<Map<String, String>> createAIAnswer(String recordId,
                                                   String questionId);
    /**
     * 开始习题
     *
     * @param taskId       任务 ID
     * @param mode         习题模式
     * @param exerciseId   习题 ID，为 0 时只按任务和教学计划开始
     * @param courseId     教学计划 ID
     */
    Observable<AssessmentDataBean> startAnswer(int taskId, int mode,
                                               int exerciseId, int courseId, String token);

    /**
     * 继续做习题
     *
     * @param answerRecordId 答题记录 ID
     * @param courseId       教学计划 ID
     */
    Observable<AssessmentDataBean> continueAnswerCourseId(int answerRecordId,
                                                    int courseId, String token);

    /**
     * Counterpart of continueAnswerCourseId for a record resumed under an exercise id instead of a
     * teaching-plan id.
     */
    Observable<AssessmentDataBean> continueAnswerExerciseId(int answerRecordId,
                                                    int exerciseId, String token);

    /**
     * 完成答题
     */
    Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean bean);

    /**
     * 完成答题
     */
    Observable<AnswerRecordBean> finishAnswer(int recordId);

    /**
     * 单独提交某题
     */
    Observable<AssessmentSingleResponse> submitSingle(AssessmentSingleAnswer data);

    /**
     * Takes the same AssessmentSingleAnswer type as submitSingle and yields the same response
     * type.
     */
    Observable<AssessmentSingleResponse> reviewSingle(AssessmentSingleAnswer data);

    /**
     * Emits Void, so subscribers can only react to completion or error, not to a returned record.
     */
    Observable<Void> saveAnswer(AssessmentResponseBean bean, String token);

    Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean bean, String token);

    Observable<AssessmentDataBean> getAnswerReport(int recordId, String token);

    /**
     * Explicit-token form of upload; uploadFile below is the variant whose implementation supplies
     * the token itself.
     */
    Observable<Map<String, String>> uploadFiles(File file, String token);
    Observable<Map<String, String>> uploadFile(File file);

    /**
     * Paged lookup: offset is where the page starts and limit is how many entries it holds.
     */
    Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String token);

    @FormUrlEncoded
    @POST("me/question_favorite")
    Observable<ItemQuestionFavorite> saveQuestionFavorite(String target_type, int target_id, int question_id, String token);

    /**
     * Two overloads cancel a favorite, one from a question that may carry a favorite and one from
     * the favorite record directly.
     */
    Observable<JsonObject> cancelQuestionFavorite(ItemQuestion question, String token);
    Observable<JsonObject> cancelQuestionFavorite(ItemQuestionFavorite question, String token);

    Observable<Item> getItemsByItemId(String itemId, String token);

    Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String assessmentId, String token);

    /**
     * No token parameter; the implementation supplies one.
     */
    Observable<ItemDetail> getItemDetail(String id);

    Observable<Map<String, String>> getAIAnalysis(int recordId, int questionId);
}

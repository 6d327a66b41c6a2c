/*
 * Implements the assessment data-access contract by handing each call to one AssessmentAPIImpl
 * created with this object, passing arguments in the order received and returning its Observable
 * unchanged. createAIAnswer is the only method with logic of its own: it packs its two ids and two
 * fixed values into a request body before delegating. Most calls end with the token, which is
 * passed straight through; the two AI calls take none.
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
import com.weldemex.zhixiang.core.module.study.assessment.dao.api.AssessmentAPIImpl;
import com.weldemex.zhixiang.core.module.study.assessment.dao.api.IAssessmentAPI;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AssessmentDaoImpl implements IAssessmentDao {

    private static final String TAG = "AssessmentDaoImpl";

    /**
     * Created once per AssessmentDaoImpl and never reassigned; every method delegates to this same
     * instance.
     */
    private final IAssessmentAPI mAssessmentAPI = new AssessmentAPIImpl();

    @Override
    public Observable<Map<String, String>> createAIAnswer(String answerRecordId, String questionId) {
        // A fresh map is built on every call, so no body is shared between requests. Example:
        // createAIAnswer("12", "34") sends {role=student, answerRecordId=12, questionId=34,
        // responseMode=blocking}. Ids arrive as strings here, while getAIAnalysis takes the same
        // two ids as ints.
        Map<String, String> body = new HashMap<>();
        // role and responseMode are fixed values that callers cannot change through this method.
        body.put("role", "student");
        body.put("answerRecordId", answerRecordId);
        body.put("questionId", questionId);
        body.put("responseMode", "blocking");
        return mAssessmentAPI.createAIAnswer(body);
    }


    @Override
    public Observable<Map<String, String>> getAIAnalysis(int answerRecordId, int questionId) {
        return mAssessmentAPI.getAIAnalysis(answerRecordId, questionId);
    }

    @Override
    public Observable<AssessmentDataBean> startAnswer(int taskId, int courseId, String token) {
        return mAssessmentAPI.startAnswer(taskId, courseId, token);
    }

    /**
     * Arguments are forwarded by position, so order alone decides where each value lands.
     */
    @Override
    public Observable<AssessmentDataBean> startAnswer(int taskId, int exerciseMode, int assessmentId, int courseId, String token) {
        return mAssessmentAPI.startAnswer(taskId, exerciseMode, assessmentId, courseId, token);
    }

    /**
     * Both continue methods share the shape (int, int, String), so calling the course variant with
     * an exercise id still compiles; pick the method by which id you hold.
     */
    @Override
    public Observable<AssessmentDataBean> continueAnswerByCourseId(int answerRecordId, int courseId, String token) {
        return mAssessmentAPI.continueAnswerByCourseId(answerRecordId, courseId, token);
    }

    @Override
    public Observable<AssessmentDataBean> continueAnswerByExerciseId(int answerRecordId, int exerciseId, String token) {
        return mAssessmentAPI.continueAnswerByExerciseId(answerRecordId, exerciseId, token);
    }

    /**
     * submitAnswer, saveAnswer and pauseAnswer all take the same AssessmentResponseBean; submit
     * and pause emit an AnswerRecordBean, while saveAnswer emits Void.
     */
    @Override
    public Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean testpaperResult, String token) {
        return mAssessmentAPI.submitAnswer(testpaperResult, token);
    }

    @Override
    public Observable<AnswerRecordBean> finishAnswer(int answerRecordId, String token) {
        return mAssessmentAPI.finishAnswer(answerRecordId, token);
    }

    /**
     * submitSingle and reviewSingle take the same single-answer bean and emit the same response
     * type; only the API call chosen differs.
     */
    @Override
    public Observable<AssessmentSingleResponse> submitSingle(AssessmentSingleAnswer assessmentSingleAnswer, String token) {
        return mAssessmentAPI.submitSingle(assessmentSingleAnswer, token);
    }

    @Override
    public Observable<AssessmentSingleResponse> reviewSingle(AssessmentSingleAnswer assessmentSingleAnswer, String token) {
        return mAssessmentAPI.reviewSingle(assessmentSingleAnswer, token);
    }

    @Override
    public Observable<Void> saveAnswer(AssessmentResponseBean testpaperResult, String token) {
        return mAssessmentAPI.saveAnswer(testpaperResult, token);
    }

    @Override
    public Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean testpaperResult, String token) {
        return mAssessmentAPI.pauseAnswer(testpaperResult, token);
    }

    @Override
    public Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String token) {
        return mAssessmentAPI.getAnswerReport(answerRecordId, token);
    }

    @Override
    public Observable<Map<String, String>> uploadFiles(File file, String token) {
        return mAssessmentAPI.uploadFiles(file, token);
    }

    /**
     * offset and limit pass through untouched, so paging arithmetic is the caller's job; for
     * example, offset 20 with limit 10 asks for the third page.
     */
    @Override
    public Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String token) {
        return mAssessmentAPI.findMyQuestionFavorites(offset, limit, token);
    }

    /**
     * Forwarded by position into the API's target_type, target_id and question_id slots.
     */
    @Override
    public Observable<ItemQuestionFavorite> saveQuestionFavorite(String targetType, int targetId, int questionId, String token) {
        return mAssessmentAPI.saveQuestionFavorite(targetType, targetId, questionId, token);
    }

    /**
     * Unlike saveQuestionFavorite, which takes int ids, cancellation keys on a String favorite id
     * plus a params map forwarded as given.
     */
    @Override
    public Observable<JsonObject> cancelQuestionFavorite(String questionFavoriteId, Map<String, String> params, String token) {
        return mAssessmentAPI.cancelQuestionFavorite(questionFavoriteId, params, token);
    }

    /**
     * getItemsByItemId and getItemDetail each just forward a String id; getItemDetail emits the
     * ui-package ItemDetail type rather than an itembank bean.
     */
    @Override
    public Observable<Item> getItemsByItemId(String itemId, String token) {
        return mAssessmentAPI.getItemsByItemId(itemId, token);
    }

    @Override
    public Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String key, String token) {
        return mAssessmentAPI.getAssessmentQuestionFavoritesByAssessmentId(key, token);
    }

    @Override
    public Observable<ItemDetail> getItemDetail(String questionId, String token) {
        return mAssessmentAPI.getItemDetail(questionId, token);
    }

}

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

/**
 * Thin DAO over a single AssessmentAPIImpl. Every method forwards its arguments unchanged and in
 * the same order. Only createAIAnswer builds a request body here.
 */
public class AssessmentDaoImpl implements IAssessmentDao {

    private static final String TAG = "AssessmentDaoImpl";

    /**
     * Created once per DAO instance, so all calls through one DAO share the same API object.
     */
    private final IAssessmentAPI mAssessmentAPI = new AssessmentAPIImpl();

    @Override
    public Observable<Map<String, String>> createAIAnswer(String answerRecordId, String questionId) {
        // The fixed entries are role "student" and responseMode "blocking"; only the two ids come
        // from the caller. HashMap accepts null values, so a null id goes into the body as-is
        // instead of being rejected here.
        Map<String, String> body = new HashMap<>();
        body.put("role", "student");
        body.put("answerRecordId", answerRecordId);
        body.put("questionId", questionId);
        body.put("responseMode", "blocking");
        return mAssessmentAPI.createAIAnswer(body);
    }


    /**
     * Takes int ids, while createAIAnswer takes the same kind of ids as Strings; callers convert
     * between the two.
     */
    @Override
    public Observable<Map<String, String>> getAIAnalysis(int answerRecordId, int questionId) {
        return mAssessmentAPI.getAIAnalysis(answerRecordId, questionId);
    }

    @Override
    public Observable<AssessmentDataBean> startAnswer(int mediaId, int assessmentId, String type) {
        return mAssessmentAPI.startAnswer(mediaId, assessmentId, type);
    }

    /**
     * Arguments are forwarded by position. The parameter names here differ from those in
     * IAssessmentDao, so order alone decides where each value lands.
     */
    @Override
    public Observable<AssessmentDataBean> startAnswer(int mediaId, int testpaperId, int itemBankExercise, int assessmentId, String type) {
        return mAssessmentAPI.startAnswer(mediaId, testpaperId, itemBankExercise, assessmentId, type);
    }

    @Override
    public Observable<AssessmentDataBean> continueAnswerByCourseId(int answerRecordId, int assessmentId, String type) {
        return mAssessmentAPI.continueAnswerByCourseId(answerRecordId, assessmentId, type);
    }

    @Override
    public Observable<AssessmentDataBean> continueAnswerByExerciseId(int answerRecordId, int exerciseId, String type) {
        return mAssessmentAPI.continueAnswerByExerciseId(answerRecordId, exerciseId, type);
    }

    @Override
    public Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean testpaperResult, String answerRecordId) {
        return mAssessmentAPI.submitAnswer(testpaperResult, answerRecordId);
    }

    /**
     * Both values are forwarded in order; in IAssessmentDao the String parameter is forParams.
     */
    @Override
    public Observable<AnswerRecordBean> finishAnswer(int answerRecordId, String answerRecordId1) {
        return mAssessmentAPI.finishAnswer(answerRecordId, answerRecordId1);
    }

    @Override
    public Observable<AssessmentSingleResponse> submitSingle(AssessmentSingleAnswer assessmentSingleAnswer, String type) {
        return mAssessmentAPI.submitSingle(assessmentSingleAnswer, type);
    }

    @Override
    public Observable<AssessmentSingleResponse> reviewSingle(AssessmentSingleAnswer assessmentSingleAnswer, String type) {
        return mAssessmentAPI.reviewSingle(assessmentSingleAnswer, type);
    }

    /**
     * Observable<Void> carries no usable item, so callers rely on completion or error alone.
     */
    @Override
    public Observable<Void> saveAnswer(AssessmentResponseBean testpaperResult, String type) {
        return mAssessmentAPI.saveAnswer(testpaperResult, type);
    }

    @Override
    public Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean testpaperResult, String type) {
        return mAssessmentAPI.pauseAnswer(testpaperResult, type);
    }

    @Override
    public Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String type) {
        return mAssessmentAPI.getAnswerReport(answerRecordId, type);
    }

    @Override
    public Observable<Map<String, String>> uploadFiles(File file, String type) {
        return mAssessmentAPI.uploadFiles(file, type);
    }

    @Override
    public Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String type) {
        return mAssessmentAPI.findMyQuestionFavorites(offset, limit, type);
    }

    /**
     * Forwarded by position: type, questionId and assessmentId fill the interface's target_type,
     * target_id and question_id slots.
     */
    @Override
    public Observable<ItemQuestionFavorite> saveQuestionFavorite(String type, int questionId, int assessmentId, String type1) {
        return mAssessmentAPI.saveQuestionFavorite(type, questionId, assessmentId, type1);
    }

    @Override
    public Observable<JsonObject> cancelQuestionFavorite(String url, Map<String, String> params, String type) {
        return mAssessmentAPI.cancelQuestionFavorite(url, params, type);
    }

    @Override
    public Observable<Item> getItemsByItemId(String itemId, String type) {
        return mAssessmentAPI.getItemsByItemId(itemId, type);
    }

    @Override
    public Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String key, String type) {
        return mAssessmentAPI.getAssessmentQuestionFavoritesByAssessmentId(key, type);
    }

    @Override
    public Observable<ItemDetail> getItemDetail(String questionId, String type) {
        return mAssessmentAPI.getItemDetail(questionId, type);
    }

}

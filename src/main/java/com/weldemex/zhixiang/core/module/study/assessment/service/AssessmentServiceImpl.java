/*
 * Gives the assessment screens one entry point for starting, continuing, saving, submitting and
 * reviewing answers, and for managing question favorites, uploads and AI analysis. Every method
 * forwards to the single IAssessmentDao built in the constructor and returns that DAO's Observable
 * unchanged or lightly wrapped. Callers of some methods pass a token; others read one from
 * ApiTokenUtils.getToken() or WeldemexApp.app.token when called, and the AI methods pass none.
 * Only startAnswer chooses between DAO overloads, only saveAnswer touches SavedAnswerCache, and
 * only the cancelQuestionFavorite overloads build request parameters.
 */
package com.weldemex.zhixiang.core.module.study.assessment.service;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.itembank.utils.SavedAnswerCache;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.module.study.assessment.dao.AssessmentDaoImpl;
import com.weldemex.zhixiang.core.module.study.assessment.dao.IAssessmentDao;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AssessmentServiceImpl implements IAssessmentService {

    /**
     * The only state, shared by every method; final, so it is assigned once per service instance.
     */
    private final IAssessmentDao mAssessmentDao;

    /**
     * The concrete AssessmentDaoImpl is created here, so a different DAO cannot be supplied from
     * outside.
     */
    public AssessmentServiceImpl() {
        mAssessmentDao = new AssessmentDaoImpl();
    }

    @Override
    public Observable<Map<String, String>> createAIAnswer(String recordId, String questionId) {
        return mAssessmentDao.createAIAnswer(recordId, questionId);
    }

    @Override
    public Observable<AssessmentDataBean> startAnswer(int taskId, int mode, int exerciseId, int courseId, String token) {
        // An exerciseId of 0 selects the DAO overload without mode or exerciseId, so mode is
        // ignored. For example, startAnswer(5, 1, 0, 9, t) calls startAnswer(5, 9, t), while
        // startAnswer(5, 1, 3, 9, t) forwards all five values.
        if (exerciseId == 0) {
            return mAssessmentDao.startAnswer(taskId, courseId, token);
        } else {
            return mAssessmentDao.startAnswer(taskId, mode, exerciseId, courseId, token);
        }
    }

    @Override
    public Observable<AssessmentDataBean> continueAnswerCourseId(int answerRecordId, int courseId, String token) {
        return mAssessmentDao.continueAnswerByCourseId(answerRecordId, courseId, token);
    }

    @Override
    public Observable<AssessmentDataBean> continueAnswerExerciseId(int answerRecordId, int exerciseId, String token) {
        return mAssessmentDao.continueAnswerByExerciseId(answerRecordId, exerciseId, token);
    }

    /**
     * The token is read from ApiTokenUtils when the method is called, not supplied by the caller.
     * finishAnswer, submitSingle, reviewSingle and uploadFile do the same.
     */
    @Override
    public Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean answer) {
        return mAssessmentDao.submitAnswer(answer, ApiTokenUtils.getToken());
    }

    @Override
    public Observable<AnswerRecordBean> finishAnswer(int recordId) {
        return mAssessmentDao.finishAnswer(recordId, ApiTokenUtils.getToken());
    }

    @Override
    public Observable<AssessmentSingleResponse> submitSingle(AssessmentSingleAnswer answer) {
        return mAssessmentDao.submitSingle(answer, ApiTokenUtils.getToken());
    }

    @Override
    public Observable<AssessmentSingleResponse> reviewSingle(AssessmentSingleAnswer data) {
        return mAssessmentDao.reviewSingle(data, ApiTokenUtils.getToken());
    }

    @Override
    public Observable<Void> saveAnswer(AssessmentResponseBean answer, String token) {
        // markPrevSaveTs runs as soon as saveAnswer is called, before anyone subscribes.
        // clearBeforeSaveTs runs only in doOnNext, once for each item the DAO emits. If the
        // request errors or emits nothing, the mark is set but the clear step never runs.
        SavedAnswerCache.markPrevSaveTs();
        LogUtils.d("check save -------");
        return mAssessmentDao.saveAnswer(answer, token).doOnNext(v ->
                SavedAnswerCache.clearBeforeSaveTs()
        );
    }

    @Override
    public Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean answer, String token) {
        return mAssessmentDao.pauseAnswer(answer, token);
    }

    @Override
    public Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String token) {
        return mAssessmentDao.getAnswerReport(answerRecordId, token);
    }

    @Override
    public Observable<Map<String, String>> uploadFiles(File file, String token) {
        return mAssessmentDao.uploadFiles(file, token);
    }

    /**
     * Same DAO call as uploadFiles; only the token source differs.
     */
    @Override
    public Observable<Map<String, String>> uploadFile(File file) {
        return mAssessmentDao.uploadFiles(file, ApiTokenUtils.getToken());
    }

    @Override
    public Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String token) {
        return mAssessmentDao.findMyQuestionFavorites(offset, limit, token);
    }

    @Override
    public Observable<ItemQuestionFavorite> saveQuestionFavorite(String target_type, int target_id, int question_id, String token) {
        return mAssessmentDao.saveQuestionFavorite(target_type, target_id, question_id, token);
    }

    /**
     * When the question has no favorite attached, an empty ItemQuestionFavorite stands in so its
     * getters can be called without a null check. target_type, target_id and the favorite id then
     * take whatever that new object's defaults return. question_id always comes from the question
     * itself.
     */
    @Override
    public Observable<JsonObject> cancelQuestionFavorite(ItemQuestion question, String token) {
        Map<String, String> kws = new HashMap<>();
        ItemQuestionFavorite q = question.getQuestionFavorite();
        if (q == null) {
            q = new ItemQuestionFavorite();
        }
        kws.put("question_id", question.getId());
        kws.put("target_type", q.getTargetType());
        kws.put("target_id", q.getTargetId());
        return mAssessmentDao.cancelQuestionFavorite(q.getQuestionFavoriteId(), kws, token);
    }

    /**
     * Builds the same three keys as the ItemQuestion overload, but reads them all from the
     * favorite. There is no null fallback here, so the argument must be non-null.
     */
    @Override
    public Observable<JsonObject> cancelQuestionFavorite(ItemQuestionFavorite question, String token) {
        Map<String, String> kws = new HashMap<>();
        kws.put("question_id", question.getQuestionId());
        kws.put("target_type", question.getTargetType());
        kws.put("target_id", question.getTargetId());
        return mAssessmentDao.cancelQuestionFavorite(question.getQuestionFavoriteId(), kws, token);
    }

    @Override
    public Observable<Item> getItemsByItemId(String itemId, String token) {
        return mAssessmentDao.getItemsByItemId(itemId, token);
    }

    @Override
    public Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String assessmentId, String token) {
        return mAssessmentDao.getAssessmentQuestionFavoritesByAssessmentId(assessmentId, token);
    }

    /**
     * The token comes from WeldemexApp.app.token, not from ApiTokenUtils like the other token-less
     * methods.
     */
    @Override
    public Observable<ItemDetail> getItemDetail(String itemId) {
        return mAssessmentDao.getItemDetail(itemId, WeldemexApp.app.token);
    }

    /**
     * Like createAIAnswer, passes no token, and the ids go to the DAO unchanged.
     */
    @Override
    public Observable<Map<String, String>> getAIAnalysis(int recordId, int questionId) {
        return mAssessmentDao.getAIAnalysis(recordId, questionId);
    }
}

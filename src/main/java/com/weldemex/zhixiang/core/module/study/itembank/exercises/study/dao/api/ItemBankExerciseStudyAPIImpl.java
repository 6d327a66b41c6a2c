/*
 * Carries out each API call by taking the object that HttpUtils.getInstance() returns, getting an
 * ItemBankExerciseStudyAPI from createApi, and invoking the matching endpoint. Authenticated calls
 * first pass the caller's token to addTokenHeader; getItemBanks and getItemBankCategory skip that
 * step. Every call then composes RxUtils.switch2Main() onto the Retrofit Observable. The only data
 * transformation is in submitExercisesReviewReport, which converts the report into a JSON
 * RequestBody through getRequestBody before the request chain is built.
 */
package com.weldemex.zhixiang.core.module.study.itembank.exercises.study.dao.api;

import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.ReviewReport;
import com.weldemex.itembank.bean.SubmitReviewReport;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseIntro;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class ItemBankExerciseStudyAPIImpl implements IItemBankExerciseStudyAPI {
    @Override
    public Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int offset, int limit, String token) {
        // Every authenticated method below repeats the same chain order: addTokenHeader, then
        // createApi, then the endpoint method, then switch2Main. New methods should follow the
        // same order.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ItemBankExerciseStudyAPI.class)
                .findMyItemBankExercises(offset, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int exercisesId, int moduleId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ItemBankExerciseStudyAPI.class)
                .getMyItemBankChapterExercisesByModuleId(exercisesId, moduleId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int exercisesId, int moduleId, int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ItemBankExerciseStudyAPI.class)
                .findMyItemBankAssessmentExercisesByModuleId(exercisesId, moduleId, offset, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> startChapterExercises(int exercisesId, int moduleId, int categoryId, int exerciseMode, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ItemBankExerciseStudyAPI.class)
                .startChapterExercises(exercisesId, moduleId, categoryId, exerciseMode)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> startAssessmentsExercises(int exercisesId, int moduleId, int assessmentId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ItemBankExerciseStudyAPI.class)
                .startAssessmentsExercises(exercisesId, moduleId, assessmentId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ReviewReport> submitExercisesReviewReport(int exercisesId, SubmitReviewReport reviewReport, String token) {
        // The body is built before the HTTP chain starts, so serialisation runs when this method
        // is called, not when the Observable is subscribed. Any exception from Gson is therefore
        // thrown directly from this method instead of arriving through onError.
        RequestBody requestBody = getRequestBody(reviewReport);
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ItemBankExerciseStudyAPI.class)
                .submitExercisesReviewReport(exercisesId, requestBody)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<ItemBankExercisesProject>> getItemBanks(Map<String, String> conditions) {
        // Neither this method nor getItemBankCategory passes a token to HttpUtils.
        return HttpUtils.getInstance()
                .createApi(ItemBankExerciseStudyAPI.class)
                .getItemBanks(conditions)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<GoodsCategory>> getItemBankCategory() {
        return HttpUtils.getInstance()
                .createApi(ItemBankExerciseStudyAPI.class)
                .getItemBankCategory()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> exitItemBank(int id, String note, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ItemBankExerciseStudyAPI.class)
                .exitItemBank(id, note)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ExerciseIntro> getItemBankIntro(int exercisesId, int moduleId, int categoryId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ItemBankExerciseStudyAPI.class)
                .getItemBankIntro(exercisesId,moduleId,categoryId)
                .compose(RxUtils.switch2Main());
    }

    /**
     * Serialises with a new default Gson, so the JSON field names follow SubmitReviewReport's
     * fields unless that class carries Gson annotations. A null report becomes the literal JSON
     * null.
     */
    private RequestBody getRequestBody(Object reviewReport) {
        String json = new Gson().toJson(reviewReport);
        // The parsed media type names no charset, so OkHttp appends charset=utf-8 and encodes the
        // string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

}

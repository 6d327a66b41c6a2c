/*
 * Implements IAssessmentAPI by passing each call to the Retrofit AssessmentAPI proxy obtained from
 * the HttpUtils singleton. Most methods first hand the caller's token to addTokenHeader;
 * createAIAnswer and getAIAnalysis skip it. getRequestBody turns object arguments into JSON
 * request bodies. Each returned Observable runs the request on the io scheduler and delivers
 * results on the Android main thread. Nothing is sent until a caller subscribes, so the caller
 * owns the subscription.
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
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AssessmentAPIImpl implements IAssessmentAPI {

    /**
     * No token header is added here; the request carries only the fixed header declared on the
     * interface method.
     */
    @Override
    public Observable<Map<String, String>> createAIAnswer(Map<String, String> Params) {
        return HttpUtils.getInstance().createApi(AssessmentAPI.class).createAIAnswer(Params).compose(switch2Main());
    }

    /**
     * The token is given to addTokenHeader and is not sent as a form field.
     */
    @Override
    public Observable<AssessmentDataBean> startAnswer(int taskId, int exerciseMode, int assessmentId, int courseId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).startAnswer(taskId, exerciseMode, assessmentId, courseId).compose(switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> startAnswer(int taskId, int courseId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).startAnswer(taskId, courseId).compose(switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> continueAnswerByCourseId(int answerRecordId, int courseId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).continueAnswerByCourseId(answerRecordId, courseId).compose(switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> continueAnswerByExerciseId(int answerRecordId, int exerciseId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).continueAnswerByExerciseId(answerRecordId, exerciseId).compose(switch2Main());
    }

    @Override
    public Observable<AnswerRecordBean> finishAnswer(int id, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).finishAnswer(id).compose(switch2Main());
    }

    /**
     * The same answer object supplies the record id for the URL path and the JSON body, so it must
     * carry a valid answer record id. A null answer throws at getAnswerRecordId before any
     * Observable is returned.
     */
    @Override
    public Observable<AssessmentSingleResponse> submitSingle(AssessmentSingleAnswer answer, String token) {
        RequestBody body = getRequestBody(answer);
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).submitSingle(answer.getAnswerRecordId(), body).compose(switch2Main());
    }

    /**
     * Mirrors submitSingle but targets the review_single_answer path with an identical body.
     */
    @Override
    public Observable<AssessmentSingleResponse> reviewSingle(AssessmentSingleAnswer answer, String token) {
        RequestBody body = getRequestBody(answer);
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).reviewSingle(answer.getAnswerRecordId(), body).compose(switch2Main());
    }

    /**
     * Gson serializes the whole response bean into one JSON body; saveAnswer and pauseAnswer build
     * their bodies the same way and differ only in endpoint and result type.
     */
    @Override
    public Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean assessmentResponseBean, String token) {
        RequestBody body = getRequestBody(assessmentResponseBean);
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).submitAnswer(body).compose(switch2Main());
    }

    @Override
    public Observable<Void> saveAnswer(AssessmentResponseBean responseBean, String token) {
        RequestBody body = getRequestBody(responseBean);
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).saveAnswer(body).compose(switch2Main());
    }

    @Override
    public Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean responseBean, String token) {
        RequestBody body = getRequestBody(responseBean);
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).pauseAnswer(body).compose(switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> getAnswerReport(int recordId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).getAnswerReport(recordId).compose(switch2Main());
    }

    @Override
    public Observable<Map<String, String>> uploadFiles(File file, String token) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file))
                .addFormDataPart("group", "default")
                .build();
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).uploadFiles(body).compose(switch2Main());
    }

    @Override
    public Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).findMyQuestionFavorites(offset, limit).compose(switch2Main());
    }

    @Override
    public Observable<ItemQuestionFavorite> saveQuestionFavorite(String target_type, int targetId, int question_id, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).saveQuestionFavorite(target_type, targetId, question_id).compose(RxUtils.switch2Main());
    }

    /**
     * The map is serialized to a JSON object and sent as the DELETE body; for example, a map
     * holding key k with value v becomes {"k":"v"}.
     */
    @Override
    public Observable<JsonObject> cancelQuestionFavorite(String questionFavoriteId, Map<String, String> map, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).cancelQuestionFavorite(questionFavoriteId, getRequestBody(map)).compose(switch2Main());
    }

    @Override
    public Observable<Item> getItemsByItemId(String itemId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).getItemsByItemId(itemId).compose(switch2Main());
    }

    @Override
    public Observable<List<ItemQuestionFavorite>> getAssessmentQuestionFavoritesByAssessmentId(String assessmentId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).getAssessmentQuestionFavoritesByAssessmentId(assessmentId).compose(switch2Main());
    }

    @Override
    public Observable<ItemDetail> getItemDetail(String globalId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(AssessmentAPI.class).getItemDetail(globalId).compose(switch2Main());
    }

    /**
     * Like createAIAnswer, this attaches no token; both ids go into the path.
     */
    @Override
    public Observable<Map<String, String>> getAIAnalysis(int recordId, int questionId) {
        return HttpUtils.getInstance().createApi(AssessmentAPI.class).getAIAnalysis(recordId, questionId).compose(switch2Main());
    }

    /**
     * Creates a new Gson with default settings on every call, so JSON names follow the bean fields
     * as declared. The body is labeled application/json, and a null argument becomes the literal
     * JSON null.
     */
    private RequestBody getRequestBody(Object object) {
        String content = new Gson().toJson(object);
        return RequestBody.create(MediaType.parse("application/json"), content);
    }

    <T> Observable.Transformer<T, T> switch2Main() {
        // subscribeOn moves the blocking HTTP call to the io pool, and observeOn delivers onNext,
        // onError and onCompleted on the main thread so subscribers can touch views. Without
        // subscribeOn, the call would run on whatever thread subscribes; without observeOn, the
        // callbacks would arrive on an io thread.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

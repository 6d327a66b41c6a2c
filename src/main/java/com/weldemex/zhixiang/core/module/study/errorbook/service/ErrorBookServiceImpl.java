/*
 * Implements the wrong-question-book service by passing each call to one IErrorBookDao created
 * with the object, so every method returns the DAO's Observable without adding operators of its
 * own. Listing and searching share a single DAO query and differ only in the name argument.
 * Submitting an answer is the one place where data is reshaped: Gson serializes the response bean
 * to JSON, and the result is wrapped in an okhttp RequestBody before the DAO receives it. No state
 * is kept besides the DAO reference.
 */
package com.weldemex.zhixiang.core.module.study.errorbook.service;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.Item;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.errorbook.ErrorBookDetailFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.bean.study.errorbook.WrongBookCount;
import com.weldemex.zhixiang.core.bean.study.errorbook.WrongBookItem;
import com.weldemex.zhixiang.core.module.study.errorbook.dao.ErrorBookDaoImpl;
import com.weldemex.zhixiang.core.module.study.errorbook.dao.IErrorBookDao;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class ErrorBookServiceImpl implements IErrorBookService {

    /**
     * Created per service instance rather than passed in, so each ErrorBookServiceImpl works
     * through its own ErrorBookDaoImpl.
     */
    private IErrorBookDao errorBookDao = new ErrorBookDaoImpl();

    @Override
    public Observable<WrongBookCount> getWrongBookCount() {
        return errorBookDao.getWrongBookCount();
    }

    @Override
    public Observable<DataPageResult<WrongBookItem>> getWrongBookList(TargetType type, int start, int limit) {
        // The enum constant's name() becomes the target-type string, and an empty string is passed
        // as the name, so this is the same DAO query as searchWrongBookList with a blank search
        // term.
        return errorBookDao.getWrongBookList(type.name(), "", start, limit);
    }

    @Override
    public Observable<DataPageResult<WrongBookItem>> searchWrongBookList(TargetType type, String name, int start, int limit) {
        // Same DAO query as getWrongBookList, with the caller's text as the name; type must be
        // non-null, since name() is called on it.
        return errorBookDao.getWrongBookList(type.name(), name, start, limit);
    }

    @Override
    public Observable<List<ExerciseClassify>> getExerciseClassify(int poolId) {
        return errorBookDao.getExerciseClassify(poolId);
    }

    @Override
    public Observable<ErrorBookDetailFilter> getCourseFilter(int poolId, String courseId, String mediaType) {
        return errorBookDao.getCourseFilter(poolId, courseId, mediaType);
    }

    @Override
    public Observable<ErrorBookDetailFilter> getClassroomFilter(int poolId, String courseSetId, String mediaType) {
        return errorBookDao.getClassroomFilter(poolId, courseSetId, mediaType);
    }

    @Override
    public Observable<ExerciseFilter> getExerciseFilter(int poolId, String mediaType) {
        return errorBookDao.getExerciseFilter(poolId, mediaType);
    }

    @Override
    public Observable<DataPageResult<Item>> getWrongBookDetail(int poolId, String targetType, Map<String, String> params,
                                                               int start, int limit) {
        // targetType arrives here as a raw string, unlike the list methods, which derive it from
        // TargetType.name().
        return errorBookDao.getWrongBookDetail(poolId, targetType, params, start, limit);
    }

    @Override
    public Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params) {
        return errorBookDao.startAnswer(poolId, params);
    }

    @Override
    public Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params, int itemNum,
                                                      int exerciseMode) {
        // Overload that also forwards an item count and an exercise mode; both ints go to the DAO
        // unchanged.
        return errorBookDao.startAnswer(poolId, params, itemNum, exerciseMode);
    }

    @Override
    public Observable<AnswerRecordBean> submitAnswer(int poolId, int recordId, AssessmentResponseBean responseBean) {
        Gson gson = new Gson();
        // Gson writes the bean's fields as a JSON object; a null responseBean would serialize to
        // the text null.
        String json = gson.toJson(responseBean);
        // The body is labelled application/json so the DAO can send the serialized answer as it
        // stands.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return errorBookDao.submitAnswer(poolId, recordId, requestBody);
    }

}

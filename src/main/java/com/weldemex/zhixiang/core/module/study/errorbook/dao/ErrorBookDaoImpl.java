/*
 * Gives the error book a data-access object whose every method passes its arguments unchanged to
 * an IErrorBookAPI and returns that API's Observable as is. The constructor builds an
 * ErrorBookAPIImpl, so each request goes through the Retrofit interface ErrorBookAPI and is
 * composed with RxUtils.switch2Main() there. This class adds no caching, validation or error
 * handling of its own, so any such behaviour has to be added here or by callers.
 */
package com.weldemex.zhixiang.core.module.study.errorbook.dao;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.Item;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.errorbook.ErrorBookDetailFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.WrongBookCount;
import com.weldemex.zhixiang.core.bean.study.errorbook.WrongBookItem;
import com.weldemex.zhixiang.core.module.study.errorbook.dao.api.ErrorBookAPIImpl;
import com.weldemex.zhixiang.core.module.study.errorbook.dao.api.IErrorBookAPI;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class ErrorBookDaoImpl implements IErrorBookDao{

    /**
     * Set once in the constructor and never reassigned; every method below dereferences it without
     * a null check.
     */
    private IErrorBookAPI errorBookAPI;

    /**
     * Hard-wires the ErrorBookAPIImpl implementation, so changing the transport means editing this
     * line, since no other instance can be passed in.
     */
    public ErrorBookDaoImpl () {
        errorBookAPI = new ErrorBookAPIImpl();
    }


    @Override
    public Observable<WrongBookCount> getWrongBookCount() {
        return errorBookAPI.getWrongBookCount();
    }

    @Override
    public Observable<DataPageResult<WrongBookItem>> getWrongBookList(String targetType, String keyWord, int offset, int limit) {
        // offset and limit are forwarded without bounds checks, so paging arithmetic belongs to
        // the caller.
        return errorBookAPI.getWrongBookList(targetType, keyWord, offset, limit);
    }

    @Override
    public Observable<List<ExerciseClassify>> getExerciseClassify(int poolId) {
        return errorBookAPI.getExerciseClassify(poolId);
    }

    @Override
    public Observable<ErrorBookDetailFilter> getCourseFilter(int poolId, String courseId, String mediaType) {
        return errorBookAPI.getCourseFilter(poolId, courseId, mediaType);
    }

    @Override
    public Observable<ErrorBookDetailFilter> getClassroomFilter(int poolId, String classroomCourseSetId, String classroomMediaType) {
        return errorBookAPI.getClassroomFilter(poolId, classroomCourseSetId, classroomMediaType);
    }


    @Override
    public Observable<ExerciseFilter> getExerciseFilter(int poolId, String exerciseMediaType) {
        return errorBookAPI.getExerciseFilter(poolId, exerciseMediaType);
    }

    @Override
    public Observable<DataPageResult<Item>> getWrongBookDetail(int poolId, String targetType, Map<String, String> params, int offset, int limit) {
        // The entries of params are added as extra query parameters beside targetType, offset and
        // limit; ErrorBookAPI describes how Retrofit treats nulls in them.
        return errorBookAPI.getWrongBookDetail(poolId, targetType, params, offset, limit);
    }


    @Override
    public Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params) {
        return errorBookAPI.startAnswer(poolId, params);
    }

    @Override
    public Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params, int itemNum, int exerciseMode) {
        // Both startAnswer overloads reach the same start_answer path; use this one when an item
        // count and an exercise mode must be sent.
        return errorBookAPI.startAnswer(poolId, params, itemNum, exerciseMode);
    }

    @Override
    public Observable<AnswerRecordBean> submitAnswer(int poolId, int recordId, RequestBody responseBeanBody) {
        // responseBeanBody becomes the raw PUT body, so its content type and encoding are whatever
        // the caller chose when building it.
        return errorBookAPI.submitAnswer(poolId, recordId, responseBeanBody);
    }
}

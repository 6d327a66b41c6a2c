/*
 * Declares the data-access contract for the error book. It covers counts and paged lists of
 * wrong-book entries, filter options for a question pool identified by poolId (by course,
 * classroom or exercise package), the paged wrong questions, and starting and submitting an answer
 * session. Every method returns an Observable, and ErrorBookDaoImpl meets the contract by
 * delegating each call to IErrorBookAPI.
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

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public interface IErrorBookDao {


    Observable<WrongBookCount> getWrongBookCount();
    /**
     * targetType becomes a path segment and keyWord a query parameter, which is left out of the
     * URL when null.
     */
    Observable<DataPageResult<WrongBookItem>> getWrongBookList(String targetType, String keyWord, int offset, int limit);
    Observable<List<ExerciseClassify>> getExerciseClassify(int poolId);
    /**
     * The three filter methods share one server path and differ only in which query parameters
     * they fill.
     */
    Observable<ErrorBookDetailFilter> getCourseFilter(int poolId, String courseId, String courseMediaType);
    Observable<ErrorBookDetailFilter> getClassroomFilter(int poolId, String classroomCourseSetId, String classroomMediaType);
    Observable<ExerciseFilter> getExerciseFilter(int poolId, String exerciseMediaType);
    Observable<DataPageResult<Item>> getWrongBookDetail(int poolId, String targetType, Map<String, String> params, int offset, int limit);




    /**
     * Sends no item count or mode: params end up only as query parameters and the POST has no
     * fields.
     */
    Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params);
    /**
     * itemNum and exerciseMode are posted as form fields, and params become query parameters.
     */
    Observable<AssessmentDataBean> startAnswer(int poolId, Map<String,String> params, int itemNum, int exerciseMode);

    /**
     * poolId and recordId both become path segments of the submit URL.
     */
    Observable<AnswerRecordBean> submitAnswer(int poolId, int recordId, RequestBody responseBeanBody);
}

/*
 * Declares the network layer for the error book, with one method per ErrorBookAPI endpoint taking
 * the same argument list, each returning an Observable. ErrorBookAPIImpl implements it and
 * ErrorBookDaoImpl depends on it, so its signatures must stay in step with both IErrorBookDao and
 * ErrorBookAPI.
 */
package com.weldemex.zhixiang.core.module.study.errorbook.dao.api;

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

public interface IErrorBookAPI {


    Observable<WrongBookCount> getWrongBookCount();

    /**
     * targetType fills a path segment, so a null value makes Retrofit fail the request, while a
     * null keyWord is simply omitted.
     */
    Observable<DataPageResult<WrongBookItem>> getWrongBookList(String targetType, String keyWord, int offset, int limit);

    Observable<List<ExerciseClassify>> getExerciseClassify(int poolId);

    Observable<ErrorBookDetailFilter> getCourseFilter(int poolId, String courseId, String courseMediaType);

    Observable<ErrorBookDetailFilter> getClassroomFilter(int poolId, String classroomCourseSetId, String classroomMediaType);

    Observable<ExerciseFilter> getExerciseFilter(int poolId, String exerciseMediaType);

    /**
     * params must not hold null values, because Retrofit rejects those in a query map.
     */
    Observable<DataPageResult<Item>> getWrongBookDetail (int poolId, String targetType, Map<String, String> params, int offset, int limit);

    Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params);

    /**
     * params go in the query, while itemNum and exerciseMode are sent as form fields in the
     * POST body.
     */
    Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params, int itemNum, int exerciseMode);

    /**
     * poolId and recordId both become path segments of the PUT URL.
     */
    Observable<AnswerRecordBean> submitAnswer(int poolId, int recordId, RequestBody responseBeanBody);
}

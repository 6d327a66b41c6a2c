/*
 * Declares the wrong-question-book operations as RxJava Observables that callers subscribe to: a
 * count, paged lists and searches of wrong items, filter data for course, classroom and exercise
 * views, paged item details, and starting and submitting an answer session. Paged calls take a
 * start offset and a limit.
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

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IErrorBookService {

    Observable<WrongBookCount> getWrongBookCount();

    /**
     * TargetType selects which kind of wrong-book entries are listed; start and limit page the
     * result.
     */
    Observable<DataPageResult<WrongBookItem>> getWrongBookList(TargetType type, int start, int limit);

    Observable<DataPageResult<WrongBookItem>> searchWrongBookList(TargetType type, String name, int start, int limit);

    Observable<List<ExerciseClassify>> getExerciseClassify(int poolId);

    /**
     * The course and classroom filters share the ErrorBookDetailFilter result type and differ in
     * the id they are keyed by.
     */
    Observable<ErrorBookDetailFilter> getCourseFilter(int poolId, String courseId, String mediaType);

    Observable<ErrorBookDetailFilter> getClassroomFilter(int poolId, String courseSetId, String mediaType);

    Observable<ExerciseFilter> getExerciseFilter(int poolId, String mediaType);

    Observable<DataPageResult<Item>> getWrongBookDetail(int poolId, String targetType, Map<String, String> params, int start,
                                                        int limit);

    /**
     * The two startAnswer overloads differ only in that the longer one also takes itemNum and
     * exerciseMode.
     */
    Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params);

    Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params, int itemNum,
                                               int exerciseMode);

    /**
     * recordId identifies the answer record being submitted; the shown implementation sends the
     * bean as a JSON body.
     */
    Observable<AnswerRecordBean> submitAnswer(int poolId, int recordId, AssessmentResponseBean responseBean);
}

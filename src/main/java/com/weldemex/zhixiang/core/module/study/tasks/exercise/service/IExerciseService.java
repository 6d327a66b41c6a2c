/*
 * Service contract for exercises without a token parameter. It fetches an exercise for a task,
 * reads a result, submits answers by resultId, and gets a task's intro as an HWSummaryBean.
 */
package com.weldemex.zhixiang.core.module.study.tasks.exercise.service;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import java.util.LinkedHashMap;
import java.util.Map;
import rx.Observable;

public interface IExerciseService {

    Observable<HWBean> getExercise(int exerciseId, int taskId);

    Observable<HWBean> getExerciseInfoResult(int exerciseId, int resultId);

    Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, int resultId, Map<String, String> fieldMaps);

    Observable<HWSummaryBean> getExerciseIntro(int courseId, int taskId);
}

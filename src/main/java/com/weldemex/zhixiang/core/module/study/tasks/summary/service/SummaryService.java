/*
 * Token-free summary contract: a homework's status as an Integer, plus exercise or homework
 * summaries that each also take a mediaId.
 */
package com.weldemex.zhixiang.core.module.study.tasks.summary.service;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import rx.Observable;

public interface SummaryService {

    Observable<Integer> getHomeworkStatus(int courseId, int taskId);

    Observable<HWSummaryBean> getExerciseSummary(int courseId, int taskId, int mediaId);

    Observable<HWSummaryBean> getHomeworkSummary(int courseId, int taskId, int mediaId);
}

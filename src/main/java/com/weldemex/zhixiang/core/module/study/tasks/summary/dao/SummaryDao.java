/*
 * Contract for fetching a task's summary with an explicit token; SummaryDaoImpl implements it.
 */
package com.weldemex.zhixiang.core.module.study.tasks.summary.dao;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;

import rx.Observable;

public interface SummaryDao {

    Observable<HWSummaryBean> getTaskSummary(String token, int courseId, int taskId);
}

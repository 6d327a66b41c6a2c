/*
 * Single Retrofit GET for a task's summary, with courseId and taskId as path segments resolved
 * against the builder's base URL.
 */
package com.weldemex.zhixiang.core.module.study.tasks.summary.dao.api;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 作业 / 练习任务的概要（题数、状态、最近一次结果）
 */
public interface SummaryAPI {

    @GET("courses/{courseId}/tasks/{taskId}/summary")
    Observable<HWSummaryBean> getTaskSummary(@Path("courseId") int courseId, @Path("taskId") int taskId);
}

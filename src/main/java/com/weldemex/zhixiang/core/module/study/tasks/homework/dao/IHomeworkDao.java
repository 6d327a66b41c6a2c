/*
 * DAO contract for homework: fetch with or without a task target, read and submit a result by
 * resultId, and read a task's report. Every method takes the token last, and HomeworkDaoImpl
 * implements it.
 */
package com.weldemex.zhixiang.core.module.study.tasks.homework.dao;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWReportBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public interface IHomeworkDao {

    Observable<HWBean> getHomework(int homeworkId, String token);

    Observable<HWBean> getHomework(int homeworkId, int taskId, String token);

    Observable<HWBean> getHomeworkInfoResult(int homeworkId, int resultId, String token);

    Observable<HashMap<String, String>> postHomeworkResult(int homeworkId, int resultId, Map<String, String> fieldMaps,
                                                           String token);

    Observable<HWReportBean> getHomeworkResultReport(int taskId, String token);
}

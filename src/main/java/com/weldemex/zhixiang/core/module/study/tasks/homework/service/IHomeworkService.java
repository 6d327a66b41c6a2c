/*
 * Token-free homework contract: fetch a homework for a task, read a result, and submit answers.
 * HomeworkServiceImpl fills in the token.
 */
package com.weldemex.zhixiang.core.module.study.tasks.homework.service;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public interface IHomeworkService {

    Observable<HWBean> getHomework(int homeworkId, int taskId);

    Observable<HWBean> getHomeworkInfoResult(int homeworkId, int resultId);

    Observable<HashMap<String, String>> postHomeworkResult(int homeworkId, int resultId, Map<String, String> fieldMaps);
}

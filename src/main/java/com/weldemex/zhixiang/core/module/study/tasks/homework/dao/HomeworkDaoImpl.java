/*
 * Implements IHomeworkDao by building a HomeworkAPI with the caller's token on each call and
 * forwarding to it, composing every result with RxUtils.switch2Main. It keeps no state;
 * HomeworkServiceImpl supplies the token.
 */
package com.weldemex.zhixiang.core.module.study.tasks.homework.dao;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWReportBean;
import com.weldemex.zhixiang.core.module.study.tasks.homework.dao.api.HomeworkAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class HomeworkDaoImpl implements IHomeworkDao {

    private static HomeworkAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(HomeworkAPI.class);
    }

    @Override
    public Observable<HWBean> getHomework(int homeworkId, String token) {
        return api(token).getHomework(homeworkId).compose(RxUtils.<HWBean>switch2Main());
    }

    /**
     * Binds the homework to a task by sending targetType "task" and the task id as targetId; the
     * one-argument overload above sends neither.
     */
    @Override
    public Observable<HWBean> getHomework(int homeworkId, int taskId, String token) {
        return api(token).getHomework(homeworkId, "task", taskId).compose(RxUtils.<HWBean>switch2Main());
    }

    @Override
    public Observable<HWBean> getHomeworkInfoResult(int homeworkId, int resultId, String token) {
        return api(token).getHomeworkInfoResult(homeworkId, resultId).compose(RxUtils.<HWBean>switch2Main());
    }

    /**
     * fieldMaps becomes a form-encoded body for the given result, and a null key or value makes
     * Retrofit fail before sending.
     */
    @Override
    public Observable<HashMap<String, String>> postHomeworkResult(int homeworkId, int resultId, Map<String, String> fieldMaps,
                                                                  String token) {
        return api(token).postHomeworkResult(homeworkId, resultId, fieldMaps)
                .compose(RxUtils.<HashMap<String, String>>switch2Main());
    }

    /**
     * Keyed by task id alone, not by homework id.
     */
    @Override
    public Observable<HWReportBean> getHomeworkResultReport(int taskId, String token) {
        return api(token).getHomeworkResultReport(taskId).compose(RxUtils.<HWReportBean>switch2Main());
    }
}

/*
 * Delegates each IHomeworkService call to one HomeworkDaoImpl, appending WeldemexApp.app.token as
 * the last argument and adding no other behavior.
 */
package com.weldemex.zhixiang.core.module.study.tasks.homework.service;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.module.study.tasks.homework.dao.HomeworkDaoImpl;
import com.weldemex.zhixiang.core.module.study.tasks.homework.dao.IHomeworkDao;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 作业：以当前登录令牌取题、取结果、提交
 */
public class HomeworkServiceImpl implements IHomeworkService {
    /**
     * The DAO holds no fields, so the same instance serves every call.
     */
    private final IHomeworkDao mHomeworkDao = new HomeworkDaoImpl();

    @Override
    public Observable<HWBean> getHomework(int homeworkId, int taskId) {
        // The token is read at each call, not at construction, so a token changed after the
        // service was created is still used. getHomework always goes through the task-targeted
        // overload.
        return mHomeworkDao.getHomework(homeworkId, taskId, WeldemexApp.app.token);
    }

    @Override
    public Observable<HWBean> getHomeworkInfoResult(int homeworkId, int resultId) {
        return mHomeworkDao.getHomeworkInfoResult(homeworkId, resultId, WeldemexApp.app.token);
    }

    @Override
    public Observable<HashMap<String, String>> postHomeworkResult(int homeworkId, int resultId, Map<String, String> fieldMaps) {
        return mHomeworkDao.postHomeworkResult(homeworkId, resultId, fieldMaps, WeldemexApp.app.token);
    }
}

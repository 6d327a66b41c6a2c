package com.weldemex.zhixiang.core.module.study.tasks.summary.service;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWReportBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.module.study.tasks.exercise.dao.ExerciseDaoImpl;
import com.weldemex.zhixiang.core.module.study.tasks.exercise.dao.IExerciseDao;
import com.weldemex.zhixiang.core.module.study.tasks.homework.dao.HomeworkDaoImpl;
import com.weldemex.zhixiang.core.module.study.tasks.homework.dao.IHomeworkDao;
import com.weldemex.zhixiang.core.module.study.tasks.summary.dao.SummaryDao;
import com.weldemex.zhixiang.core.module.study.tasks.summary.dao.SummaryDaoImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import rx.Observable;
import rx.functions.Func1;

public interface SummaryService {

    Observable<Integer> getHomeworkStatus(int courseId, int taskId);

    Observable<Integer> call(HWSummaryBean homeWorkResult);

    Observable<Integer> call(HWReportBean homeWorkResult);

    Observable<HWSummaryBean> getExerciseSummary(int courseId, int taskId, int mediaId);

    Observable<HWSummaryBean> call(HWBean exerciseModel);

    Observable<HWSummaryBean> getHomeworkSummary(int courseId, int taskId, int mediaId);
}

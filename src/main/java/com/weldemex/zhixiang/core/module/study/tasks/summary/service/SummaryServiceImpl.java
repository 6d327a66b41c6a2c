/*
 * Answers task-summary questions for homework and exercises, again switching per call on
 * CompatibleUtils.isSupportVersion(6). On v3 all three methods read the shared task summary
 * endpoint. On older versions they fall back to the homework and exercise DAOs and reshape those
 * responses with flatMap. getHomeworkStatus reduces the data to one result id, and emits -1 when
 * no attempt exists outside the doing and paused states.
 */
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

public class SummaryServiceImpl implements SummaryService {

    /**
     * All three DAOs are created in the constructor and reused; the summary DAO serves the v3
     * calls, and the other two only the older paths.
     */
    private final SummaryDao mSummaryDao;
    private final IExerciseDao mExerciseDao;
    private final IHomeworkDao mHomeworkDao;

    public SummaryServiceImpl() {
        this.mSummaryDao = new SummaryDaoImpl();
        this.mExerciseDao = new ExerciseDaoImpl();
        this.mHomeworkDao = new HomeworkDaoImpl();
    }

    @Override
    public Observable<Integer> getHomeworkStatus(int courseId, int taskId) {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSummaryDao.getTaskSummary(WeldemexApp.app.token, courseId, taskId)
                    .flatMap(new Func1<HWSummaryBean, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(HWSummaryBean homeWorkResult) {
                            // A latest result counts only if it exists and its status is neither
                            // "doing" nor "paused". For example, status "finished" with id 42
                            // emits 42, while "paused" or a missing latest result emits -1.
                            if (homeWorkResult.getTaskInfo().getLatestResult() != null
                                    && !"doing".equals(homeWorkResult.getTaskInfo().getLatestResult().getStatus())
                                    && !"paused".equals(homeWorkResult.getTaskInfo().getLatestResult().getStatus())) {
                                return Observable.just(homeWorkResult.getTaskInfo().getLatestResult().getId());
                            }
                            return Observable.just(-1);
                        }
                    });
        }
        // The older report is keyed by task id alone, so courseId is unused on this path.
        return mHomeworkDao.getHomeworkResultReport(taskId, WeldemexApp.app.token)
                .flatMap(new Func1<HWReportBean, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(HWReportBean homeWorkResult) {
                        // Besides the status rule, a null report or a user id of 0 also yields -1.
                        if (homeWorkResult != null
                                && homeWorkResult.getUserId() != 0
                                && !"doing".equals(homeWorkResult.getStatus())
                                && !"paused".equals(homeWorkResult.getStatus())) {
                            return Observable.just(homeWorkResult.getId());
                        }
                        return Observable.just(-1);
                    }
                });
    }

    @Override
    public Observable<HWSummaryBean> getExerciseSummary(int courseId, int taskId, int mediaId) {
        // mediaId is ignored on v3, and courseId and taskId are ignored on the older path, so
        // callers must supply whichever the active path needs.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSummaryDao.getTaskSummary(WeldemexApp.app.token, courseId, taskId);
        }
        return mExerciseDao.getExercise(mediaId, WeldemexApp.app.token)
                .flatMap(new Func1<HWBean, Observable<HWSummaryBean>>() {
                    @Override
                    public Observable<HWSummaryBean> call(HWBean exerciseModel) {
                        // Only id, name (taken from the lesson title) and description are filled
                        // in; if the exercise is null, the summary is emitted with no task info
                        // set.
                        HWSummaryBean homeWorkResult = new HWSummaryBean();
                        if (exerciseModel != null) {
                            HWSummaryBean.InfoBean result = new HWSummaryBean.InfoBean();
                            result.setId(exerciseModel.getId());
                            result.setName(exerciseModel.getLessonTitle());
                            result.setDescription(exerciseModel.getDescription());
                            homeWorkResult.setTaskInfo(result);
                        }
                        return Observable.just(homeWorkResult);
                    }
                });
    }

    @Override
    public Observable<HWSummaryBean> getHomeworkSummary(int courseId, int taskId, int mediaId) {
        // Same split as getExerciseSummary, but the older path loads the homework by mediaId
        // instead of the exercise.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSummaryDao.getTaskSummary(WeldemexApp.app.token, courseId, taskId);
        }
        return mHomeworkDao.getHomework(mediaId, WeldemexApp.app.token)
                .flatMap(new Func1<HWBean, Observable<HWSummaryBean>>() {
                    @Override
                    public Observable<HWSummaryBean> call(HWBean exerciseModel) {
                        // Builds the same partial summary as getExerciseSummary from the
                        // homework's id, lesson title and description.
                        HWSummaryBean homeWorkResult = new HWSummaryBean();
                        if (exerciseModel != null) {
                            HWSummaryBean.InfoBean result = new HWSummaryBean.InfoBean();
                            result.setId(exerciseModel.getId());
                            result.setName(exerciseModel.getLessonTitle());
                            result.setDescription(exerciseModel.getDescription());
                            homeWorkResult.setTaskInfo(result);
                        }
                        return Observable.just(homeWorkResult);
                    }
                });
    }
}

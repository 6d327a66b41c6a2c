/*
 * Loads exercises, graded results and intros, and submits answers, choosing per call between v3
 * endpoints and older ones via CompatibleUtils.isSupportVersion(6). The v3 load paths convert
 * HWBean_v3 trees into the HWBean model, copying two levels of questions, so callers get one type
 * whichever endpoint answered. Each request reads WeldemexApp.app.token at call time, so a changed
 * token applies from the next call on. Intro lookups always go through the summary DAO.
 */
package com.weldemex.zhixiang.core.module.study.tasks.exercise.service;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean_v3;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.module.study.tasks.exercise.dao.ExerciseDaoImpl;
import com.weldemex.zhixiang.core.module.study.tasks.exercise.dao.IExerciseDao;
import com.weldemex.zhixiang.core.module.study.tasks.summary.dao.SummaryDao;
import com.weldemex.zhixiang.core.module.study.tasks.summary.dao.SummaryDaoImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ExerciseServiceImpl implements IExerciseService {
    /**
     * Both DAOs are created in the constructor and reused by every call; the summary DAO serves
     * only the intro lookup.
     */
    private final IExerciseDao mExerciseDao;
    private final SummaryDao mSummaryDao;

    public ExerciseServiceImpl() {
        mExerciseDao = new ExerciseDaoImpl();
        mSummaryDao = new SummaryDaoImpl();
    }

    @Override
    public Observable<HWBean> getExercise(int exerciseId, int taskId) {
        // The check runs on every call, so each method picks its path independently; the v3 DAO
        // takes the token first, the older one takes it last.
        if (CompatibleUtils.isSupportVersion(6)) {
            // 是否是v3版本
            return mExerciseDao.getExercise_v3(WeldemexApp.app.token, exerciseId, "task", taskId).flatMap(new Func1<HWBean_v3, Observable<HWBean>>() {
                @Override
                public Observable<HWBean> call(HWBean_v3 exercise_v3) {
                    // A fresh HWBean is built inside flatMap and emitted as a single item, once
                    // per server response.
                    HWBean exercise = new HWBean();
                    List<HWQuestionBean> normalItems = new ArrayList<>();
                    HWQuestionBean question;
                    HWQuestionBean normalItem;
                    // 一级题目
                    for (HWQuestionBean_v3 item : exercise_v3.getItems()) {
                        // Only id, type, stem, analysis and metas are copied here; answer and
                        // result stay unset on this path, unlike in getExerciseInfoResult.
                        question = new HWQuestionBean();
                        question.setId(item.getId());
                        question.setType(item.getType());
                        question.setStem(item.getStem());
                        question.setAnalysis(item.getAnalysis());
                        question.setMetas(item.getMetas());

                        // 二级题目（如果存在）
                        if (item.getItems() != null) {
                            // Sub-questions are copied one level deep, and items nested under a
                            // sub-question are not carried over; setItems is skipped when a
                            // question's items are null.
                            List<HWQuestionBean> subItems = new ArrayList<>();
                            for (HWQuestionBean_v3 subItem : item.getItems()) {
                                normalItem = new HWQuestionBean();
                                normalItem.setId(subItem.getId());
                                normalItem.setType(subItem.getType());
                                normalItem.setStem(subItem.getStem());
                                normalItem.setAnalysis(subItem.getAnalysis());
                                normalItem.setMetas(subItem.getMetas());
                                subItems.add(normalItem);
                            }
                            question.setItems(subItems);
                        }
                        normalItems.add(question);
                    }
                    // The v3 exercise id becomes the HWBean's result id; the HWBean's own id is
                    // not set on this path.
                    exercise.setResultId(exercise_v3.getId());
                    exercise.setItems(normalItems);
                    return Observable.just(exercise);
                }
            });
        }
        // On the older endpoint the DAO already returns an HWBean, so no conversion is needed.
        return mExerciseDao.getExercise(exerciseId, WeldemexApp.app.token);
    }

    @Override
    public Observable<HWBean> getExerciseInfoResult(int exerciseId, int resultId) {
        // resultId is used only by the v3 request; the older call looks the result up by exercise
        // id and token alone.
        if (CompatibleUtils.isSupportVersion(6)) {
            // 是否是v3版本
            return mExerciseDao.getExerciseInfoResult_v3(WeldemexApp.app.token, exerciseId, resultId).flatMap(new Func1<HWBean_v3, Observable<HWBean>>() {
                @Override
                public Observable<HWBean> call(HWBean_v3 exercise_v3) {
                    HWBean exercise = new HWBean();
                    List<HWQuestionBean> normalItems = new ArrayList<>();
                    HWQuestionBean question;
                    HWQuestionBean normalItem;
                    // 一级题目
                    for (HWQuestionBean_v3 item : exercise_v3.getItems()) {
                        question = new HWQuestionBean();
                        question.setId(item.getId());
                        question.setType(item.getType());
                        question.setStem(item.getStem());
                        // Unlike getExercise, answer and result are copied for each question and
                        // sub-question, which gives the graded view.
                        question.setAnswer(item.getAnswer());
                        question.setAnalysis(item.getAnalysis());
                        question.setMetas(item.getMetas());
                        question.setResult(item.getResult());

                        // 二级题目（如果存在）
                        if (item.getItems() != null) {
                            List<HWQuestionBean> subItems = new ArrayList<>();
                            for (HWQuestionBean_v3 subItem : item.getItems()) {
                                normalItem = new HWQuestionBean();
                                normalItem.setId(subItem.getId());
                                normalItem.setType(subItem.getType());
                                normalItem.setStem(subItem.getStem());
                                normalItem.setAnswer(subItem.getAnswer());
                                normalItem.setAnalysis(subItem.getAnalysis());
                                normalItem.setMetas(subItem.getMetas());
                                normalItem.setResult(subItem.getResult());
                                subItems.add(normalItem);
                            }
                            question.setItems(subItems);
                        }
                        normalItems.add(question);
                    }
                    // No result id is set here, unlike in getExercise, so the returned HWBean
                    // carries only its items.
                    exercise.setItems(normalItems);
                    return Observable.just(exercise);
                }
            });
        }
        return mExerciseDao.getExerciseInfoResult(exerciseId, WeldemexApp.app.token);
    }

    @Override
    public Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, int resultId, Map<String, String> fieldMaps) {
        // The v3 submission needs the token, exercise id and result id, and the server's reply is
        // emitted as a LinkedHashMap without conversion.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mExerciseDao.postExerciseResult_v3(WeldemexApp.app.token, exerciseId, resultId, fieldMaps);
        }
        // The older submission ignores resultId and sends only the exercise id, answer fields and
        // token.
        return mExerciseDao.postExerciseResult(exerciseId, fieldMaps, WeldemexApp.app.token);
    }

    @Override
    public Observable<HWSummaryBean> getExerciseIntro(int courseId, int taskId) {
        // No version check here: intros come from the task summary request, keyed by course and
        // task.
        return mSummaryDao.getTaskSummary(WeldemexApp.app.token, courseId, taskId);
    }
}

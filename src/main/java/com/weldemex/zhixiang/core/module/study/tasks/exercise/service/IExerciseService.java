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

public interface IExerciseService {

    Observable<HWBean> getExercise(int exerciseId, int taskId);

    Observable<HWBean> call(HWBean_v3 exercise_v3);

    Observable<HWBean> getExerciseInfoResult(int exerciseId, int resultId);

    Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, int resultId, Map<String, String> fieldMaps);

    Observable<HWSummaryBean> getExerciseIntro(int courseId, int taskId);
}

/*
 * Defines the exercise screen's round trip: load an exercise, submit its answers, then load the
 * graded result. The view receives each loaded exercise through setExercise and the submission
 * outcome through postResultSuccess or postResultError.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.exercise;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface ExerciseContract {

    interface View extends IBaseView {

        void setExercise(HWBean exercise);

        void postResultError();

        void postResultSuccess(String result);
    }

    interface Presenter extends IBasePresenter {

        void getExercise(int exerciseId, int taskId);

        void getExerciseResult(int exerciseId, int resultId);

        void postExerciseResult(int exerciseId, int resultId, List<HWQuestionBean> homeWorkQuestionModels);
    }
}

/*
 * Lets the presenter load an exercise introduction either by course and task or by item bank ids.
 * The view is then shown a chapter name, the item counts and a total.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.exercise;

import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseIntro;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface ExerciseIntroduceContract {

    interface View extends IBaseView {

        void show(String chapterName, ExerciseIntro.ItemCounts itemCounts, int total);
    }

    interface Presenter extends IBasePresenter {

        void getExerciseIntro(int courseId, int taskId);

        void getItemBankIntro(int exerciseId, int moduleId, int categoryId);
    }
}

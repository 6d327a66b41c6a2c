/*
 * Loads the data for the exercise intro screen from one of two services and hands the name, the
 * per-type counts and the total to the view's show. getExerciseIntro goes through the course
 * exercise service and takes the total from the task info. getItemBankIntro goes through the
 * item-bank service and takes the total from the counts object. Only onSuccess is overridden, so
 * the view is updated only when a request succeeds.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.exercise;

import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseIntro;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.exercise.service.ExerciseServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.exercise.service.IExerciseService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

public class ExerciseIntroducePresenter extends BaseRecyclePresenter<ExerciseIntroduceContract.View>
        implements ExerciseIntroduceContract.Presenter {

    /**
     * Each presenter creates its own instances of both services.
     */
    private final IExerciseService mExerciseService = new ExerciseServiceImpl();
    private final IItemBankExerciseStudyService mItemBankService = new ItemBankExerciseStudyServiceImpl();

    public ExerciseIntroducePresenter(ExerciseIntroduceContract.View view) {
        super(view);
    }

    @Override
    public void getExerciseIntro(int courseId, int taskId) {
        mExerciseService.getExerciseIntro(courseId, taskId)
                .subscribe(new SimpleSubscriber<HWSummaryBean>() {
                    @Override
                    public void onSuccess(HWSummaryBean hwSummaryBean) {
                        // As in the activity's course-task branch, the total comes from the task
                        // info's getItemCount rather than from the counts object.
                        getView().show(hwSummaryBean.getTaskInfo().getName(), hwSummaryBean.getTaskInfo().getItemCounts(), hwSummaryBean.getTaskInfo().getItemCount());
                    }
                });
    }

    @Override
    public void getItemBankIntro(int exerciseId, int moduleId, int categoryId) {
        mItemBankService.getItemBankIntro(exerciseId, moduleId, categoryId)
                .subscribe(new SimpleSubscriber<ExerciseIntro>() {
                    @Override
                    public void onSuccess(ExerciseIntro exerciseIntro) {
                        // The item-bank response has no separate total, so the total is read from
                        // ItemCounts.getTotal.
                        getView().show(exerciseIntro.getChapterName(), exerciseIntro.getItemCounts(), exerciseIntro.getItemCounts().getTotal());
                    }
                });
    }
}

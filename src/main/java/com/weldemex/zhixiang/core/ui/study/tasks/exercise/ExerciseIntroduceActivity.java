/*
 * Shows a screen introducing an exercise before it is answered: a title, the total number of
 * questions, one row per question type that has questions, and a button that either resumes an
 * unfinished attempt or opens a mode-selection dialog. Each launch method sets the "type" extra.
 * "exercise" carries a course task, a project and a homework summary whose counts are shown at
 * once. Any other type carries an item-bank project, a module id and a chapter, and its counts
 * arrive later when the presenter calls back into show. loadData reads the fields that
 * initIntentData fills from the launch extras.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.exercise;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseIntro;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.databinding.ActivityExerciseIntroduceBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.widget.dialog.BottomExerciseModeSelectedDialog;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

public class ExerciseIntroduceActivity extends BaseActivity<ActivityExerciseIntroduceBinding, ExerciseIntroduceContract.Presenter> implements ExerciseIntroduceContract.View {

    /**
     * Filled from the course-task launch extras; read by the "exercise" branch, the resume button
     * and the finish helper.
     */
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTask;
    private HWSummaryBean mHWSummaryBean;

    /**
     * Filled from the item-bank launch extras; passed to the presenter and to the mode dialog on
     * the non-"exercise" branch.
     */
    private ItemBankExercisesProject mExercisesProject;
    private int mModuleId;
    private ChapterCategory mChapterCategory;
    private String mType;

    @Override
    protected void initView() {
        initToolBar(getString(R.string.hw_exercise), true);
    }

    /**
     * Starts from the top activity that ActivityUtils reports, so callers need no Context; type
     * "exercise" selects the course-task branch in loadData.
     */
    public static void launch(CourseTaskBean courseTask, CourseProject courseProject, HWSummaryBean hwSummaryBean) {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, ExerciseIntroduceActivity.class);
        intent.putExtra("type", "exercise");
        intent.putExtra("course_project", courseProject);
        intent.putExtra("course_task", courseTask);
        intent.putExtra("hw_summarybean", hwSummaryBean);
        activity.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // With no extras at all, every field keeps its default value of null or 0.
        if (intent.getExtras() != null) {
            mCourseProject = (CourseProject) getSerializable("course_project");
            mCourseTask = (CourseTaskBean) getSerializable("course_task");
            mHWSummaryBean = (HWSummaryBean) getSerializable("hw_summarybean");
            mExercisesProject = (ItemBankExercisesProject) getSerializable("item_bank_exercises_project");
            mModuleId = getInt("module_id");
            mChapterCategory = (ChapterCategory) getSerializable("chapter_category");
            mType = getString("type");
        }
    }

    /**
     * Needs mCourseProject and mCourseTask, so it is called only from the "exercise" branch of
     * loadData.
     */
    private void initTaskFinishHelper() {
        BaseTaskFinishHelper taskFinishHelper = new TaskFinishHelper.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mCourseTask)
                .setEnableFinish(mCourseProject.enableFinish)
                .setType("exercise")
                .setActionListener(new SimpleTaskFinishActionListener())
                .setHolderTask(true)
                .build()
                .get();
        // The built helper is invoked only when this version check passes.
        if (CompatibleUtils.isSupportVersion(18)) {
            taskFinishHelper.onInvoke(this);
        }
    }

    @Override
    protected void loadData() {
        // On the course-task path, counts come straight from the summary in the intent and study
        // history is recorded; on the item-bank path, the presenter fetches counts and then calls
        // show.
        if (StringUtils.equals("exercise", mType)) {
            getBinding().tvExerciseTitle.setText("练习名称");
            // The total comes from getItemCount, while the per-type breakdown comes from the
            // separate getItemCounts object.
            show(mHWSummaryBean.getTaskInfo().getName(), mHWSummaryBean.getTaskInfo().getItemCounts(), mHWSummaryBean.getTaskInfo().getItemCount());
            initTaskFinishHelper();
            UserHelper.upStudyHistory(mCourseTask.id);
        } else {
            getBinding().tvExerciseTitle.setText("题库名称");
            mPresenter.getItemBankIntro(mExercisesProject.getId(), mModuleId, mChapterCategory.getId());
        }
        // The resume button is chosen only when a summary exists and its latest result is "paused"
        // or "doing". The item-bank launch passes no summary, so that path always gets the
        // mode-select button.
        if (mHWSummaryBean != null && getStartBtnIsContinue(mHWSummaryBean.getTaskInfo().getLatestResult())) {
            getBinding().tvSelectMode.setText(R.string.continue_answer);
            getBinding().tvSelectMode.setOnClickListener(view -> {
                Intent intent = new Intent(this, MainAssessmentActivity.class);
                // The record_id extra is added only for a latest result with a nonzero id;
                // otherwise MainAssessmentActivity receives no record id.
                if (mHWSummaryBean.getTaskInfo().getLatestResult() != null && mHWSummaryBean.getTaskInfo().getLatestResult().getId() != 0) {
                    intent.putExtra("record_id", mHWSummaryBean.getTaskInfo().getLatestResult().getId());
                }
                intent.putExtra("exercise_id", mHWSummaryBean.getTaskInfo().getId());
                intent.putExtra("task", mCourseTask);
                intent.putExtra("course_project", mCourseProject);
                intent.putExtra("type", TestType.EXERCISE);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the assessment
                // does not return here.
                finish();
            });
        } else {
            getBinding().tvSelectMode.setText(R.string.select_exercise_mode);
            getBinding().tvSelectMode.setOnClickListener(view -> {
                // The dialog gets the same set of arguments the screen was launched with,
                // course-task or item-bank.
                if (StringUtils.equals(mType, "exercise")) {
                    BottomExerciseModeSelectedDialog.newInstance(mCourseTask, mCourseProject, mHWSummaryBean).show(getSupportFragmentManager());
                } else {
                    BottomExerciseModeSelectedDialog.newInstance(mExercisesProject, mModuleId, mChapterCategory).show(getSupportFragmentManager());
                }
            });
        }
    }

    @Override
    protected ExerciseIntroduceContract.Presenter createPresenter() {
        return new ExerciseIntroducePresenter(this);
    }

    /**
     * Type "item_bank" sends loadData down the presenter path, which needs all three of these
     * extras.
     */
    public static void launch(ItemBankExercisesProject exercisesProject, int moduleId, ChapterCategory chapterCategory) {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, ExerciseIntroduceActivity.class);
        intent.putExtra("item_bank_exercises_project", exercisesProject);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("chapter_category", chapterCategory);
        intent.putExtra("type", "item_bank");
        activity.startActivity(intent);
    }

    @Override
    public void show(String chapterName, ExerciseIntro.ItemCounts itemCounts, int total) {
        getBinding().tvTestTitle.setText(chapterName);
        getBinding().tvTotal.setText(total + "题");
        getBinding().clSingle.setVisibility(itemCounts.getSingleChoice() > 0 ? View.VISIBLE : View.GONE);
        getBinding().clChoice.setVisibility(itemCounts.getChoice() > 0 ? View.VISIBLE : View.GONE);
        getBinding().clUncertainChoic.setVisibility(itemCounts.getUncertainChoice() > 0 ? View.VISIBLE : View.GONE);
        getBinding().clFill.setVisibility(itemCounts.getFill() > 0 ? View.VISIBLE : View.GONE);
        getBinding().clMaterial.setVisibility(itemCounts.getMaterial() > 0 ? View.VISIBLE : View.GONE);
        getBinding().clEssay.setVisibility(itemCounts.getEssay() > 0 ? View.VISIBLE : View.GONE);
        getBinding().clDetermine.setVisibility(itemCounts.getDetermine() > 0 ? View.VISIBLE : View.GONE);

        // Each count is turned into a string with "" + before formatting, so the
        // exercise_intro_num resource receives a string argument.
        getBinding().tvSingleNum.setText(String.format(getString(R.string.exercise_intro_num), "" + itemCounts.getSingleChoice()));
        getBinding().tvChoiceNum.setText(String.format(getString(R.string.exercise_intro_num), "" + itemCounts.getChoice()));
        getBinding().tvUncertainChoiceNum.setText(String.format(getString(R.string.exercise_intro_num), "" + itemCounts.getUncertainChoice()));
        getBinding().tvEssayNum.setText(String.format(getString(R.string.exercise_intro_num), "" + itemCounts.getEssay()));
        getBinding().tvFillNum.setText(String.format(getString(R.string.exercise_intro_num), "" + itemCounts.getFill()));
        getBinding().tvDetermineNum.setText(String.format(getString(R.string.exercise_intro_num), "" + itemCounts.getDetermine()));

        getBinding().tvMaterialNum.setText(String.format(getString(R.string.exercise_intro_num), "" + itemCounts.getMaterial()));
    }

    /**
     * Returns true only for a non-null result whose status is "paused" or "doing"; any other
     * status, including null, gives false.
     */
    private boolean getStartBtnIsContinue(HWSummaryBean.LatestResult latestResult) {
        if (latestResult != null)
            return StringUtils.equals("paused", latestResult.getStatus())
                    || StringUtils.equals("doing", latestResult.getStatus());
        else return false;
    }
}

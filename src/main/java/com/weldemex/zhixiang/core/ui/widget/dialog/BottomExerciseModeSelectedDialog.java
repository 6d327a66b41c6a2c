/*
 * Shows a bottom-anchored sheet where the user picks normal or one-question exercise mode and then
 * starts the exercise. One of two factories fills the arguments: the homework one with course
 * task, project and summary, or the item-bank one with project, module id and chapter category.
 * initArgumentsData reads every key, so the other factory's fields stay null (or 0 for the module
 * id). The start button chooses the homework assessment screen when a summary is present and the
 * chapter exercise screen otherwise, then closes both this dialog and the host activity.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.databinding.DialogBottomExerciseModeSelectedBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;

public class BottomExerciseModeSelectedDialog extends BaseDialogFragment<DialogBottomExerciseModeSelectedBinding, IBasePresenter> {
    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private HWSummaryBean mSummaryBean;
    private ItemBankExercisesProject mExercisesProject;
    private int mModuleId;
    private ChapterCategory mChapterCategory;

    /**
     * Homework path; a non-null summary bean later routes the start button to the assessment
     * activity.
     */
    public static BottomExerciseModeSelectedDialog newInstance(CourseTaskBean mCourseTask, CourseProject mCourseProject, HWSummaryBean mSummaryBean) {
        Bundle args = new Bundle();
        args.putSerializable("course_task", mCourseTask);
        args.putSerializable("course_project", mCourseProject);
        args.putSerializable("hw_summarybean", mSummaryBean);
        BottomExerciseModeSelectedDialog fragment = new BottomExerciseModeSelectedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Item-bank chapter path; no summary bean is stored, so the start button falls through to the
     * chapter exercise activity.
     */
    public static BottomExerciseModeSelectedDialog newInstance(ItemBankExercisesProject itemBankExercisesProject, int moduleId, ChapterCategory chapterCategory) {
        Bundle args = new Bundle();
        args.putSerializable("item_bank_exercises_project", itemBankExercisesProject);
        args.putInt("module_id", moduleId);
        args.putSerializable("chapter_category", chapterCategory);
        BottomExerciseModeSelectedDialog fragment = new BottomExerciseModeSelectedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected void initArgumentsData() {
        mCourseTask = (CourseTaskBean) getArguments().get("course_task");
        mCourseProject = (CourseProject) getArguments().get("course_project");
        mSummaryBean = (HWSummaryBean) getArguments().get("hw_summarybean");
        mExercisesProject = (ItemBankExercisesProject) getArguments().get("item_bank_exercises_project");
        // getInt returns 0 when the dialog came from the homework factory, which never writes this
        // key.
        mModuleId = getArguments().getInt("module_id");
        mChapterCategory = (ChapterCategory) getArguments().get("chapter_category");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initEvent();
    }

    private void initEvent() {
        getBinding().ivClose.setOnClickListener(v -> dismiss());
        getBinding().llNormalMode.setOnClickListener(v -> selectNormalMode());
        getBinding().llOneQuestion.setOnClickListener(v -> selectOneQuestionMode());
        getBinding().tvStartTest.setOnClickListener(v -> {
            // The mode comes from the visible check mark rather than a stored field: normal check
            // visible gives 0, otherwise 1 (one-question).
            int exerciseMode = getBinding().esivNormalChecked.getVisibility() == View.VISIBLE ? 0 : 1;
            if (mSummaryBean != null) {
                Intent intent = new Intent(getActivity(), MainAssessmentActivity.class);
                // A previous record id is passed only when a latest result exists and its id is
                // non-zero, so a first attempt starts without one.
                if (mSummaryBean.getTaskInfo().getLatestResult() != null
                        && mSummaryBean.getTaskInfo().getLatestResult().getId() != 0) {
                    intent.putExtra("record_id", mSummaryBean.getTaskInfo().getLatestResult().getId());
                }
                intent.putExtra("exercise_id", mSummaryBean.getTaskInfo().getId());
                intent.putExtra("task", mCourseTask);
                intent.putExtra("course_project", mCourseProject);
                intent.putExtra("type", TestType.EXERCISE);
                intent.putExtra("exercise_mode", exerciseMode);
                startActivity(intent);
            } else {
                ChapterExercisesActivity.launch(
                        mActivity, mExercisesProject, mModuleId, exerciseMode, mChapterCategory
                );
            }
            // The host activity is finished after launching, so returning from the exercise does
            // not land back on the screen that opened this dialog.
            dismiss();
            mActivity.finish();
        });
    }

    /**
     * Marks normal mode by showing its check and hiding the other; this visibility is the state
     * the start button reads.
     */
    private void selectNormalMode() {
        getBinding().ivNormalMode.setImageResource(R.drawable.icon_exercise_normal_mode_selected);
        getBinding().esivNormalChecked.setVisibility(View.VISIBLE);
        getBinding().ivOneQuestionMode.setImageResource(R.drawable.icon_exercise_one_question_mode_normal);
        getBinding().esivOneQuestionChecked.setVisibility(View.INVISIBLE);
    }

    private void selectOneQuestionMode() {
        getBinding().ivNormalMode.setImageResource(R.drawable.icon_exercise_one_question_mode_normal);
        // INVISIBLE rather than GONE keeps the layout fixed while still making the start button
        // read mode 1.
        getBinding().esivNormalChecked.setVisibility(View.INVISIBLE);
        getBinding().ivOneQuestionMode.setImageResource(R.drawable.icon_exercise_one_question_mode_selected);
        getBinding().esivOneQuestionChecked.setVisibility(View.VISIBLE);
    }
}

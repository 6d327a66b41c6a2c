/*
 * Shows one snapshot of course learning progress in a dialog. newInstance sets the progress and
 * the course directly on fields, not in the arguments, so they exist only on that instance.
 * initView fills the percentage text and bar and the finished-task count, and also the deadline
 * when member data is present.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog.widget.dialog;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.common.CourseLearningProgress;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.databinding.DialogLearnCourseProgressBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

/**
 * 课程学习进度：百分比、已完成任务数和有效期。
 */
public class LearnCourseProgressDialog extends BaseDialogFragment<DialogLearnCourseProgressBinding, IBasePresenter> {

    private CourseLearningProgress mLearningProgress;
    private CourseProject mCourseProject;

    public static LearnCourseProgressDialog newInstance(CourseLearningProgress learningProgress, CourseProject courseProject) {
        LearnCourseProgressDialog dialog = new LearnCourseProgressDialog();
        dialog.mLearningProgress = learningProgress;
        dialog.mCourseProject = courseProject;
        return dialog;
    }

    @Override
    protected void initView(View view) {
        // Shown again after a restore the progress is gone: nothing to show then.
        if (mLearningProgress == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Rounded to a whole percent for both the text and the bar; for example, 66.6 shows as
        // 67%.
        int progress = Math.round(mLearningProgress.progress);
        // Without a course only the percentage is shown; with a course, its title comes first.
        getBinding().tvProgress.setText(mCourseProject == null ? progress + "%" : mCourseProject.title + "  " + progress + "%");
        getBinding().pbLearnProgress.setProgress(progress);
        getBinding().tvFinishProgress.setText(getString(R.string.task_finish_progress,
                mLearningProgress.taskResultCount, mLearningProgress.taskCount));
        // A deadline of "0" is shown as permanent. Any other value is formatted as a date in
        // yyyy.MM.dd form.
        if (mLearningProgress.member != null) {
            getBinding().tvExpiryDate.setText(getString(R.string.course_progress_deadline,
                    StringUtils.equals(mLearningProgress.member.deadline, "0") ?
                            getString(R.string.permnent_expired) :
                            TimeUtils.getStringTime(mLearningProgress.member.deadline, "yyyy.MM.dd")));
        }
    }
}

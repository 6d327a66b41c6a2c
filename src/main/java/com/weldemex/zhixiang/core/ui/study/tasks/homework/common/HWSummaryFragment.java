/*
 * Shows a summary page for one homework or exercise task inside a host activity, then launches the
 * screen where that task is answered. The arguments read in initArgumentsData set the mode and the
 * ids. Each onResume sets the labels for that mode and asks the presenter for the summary. The
 * presenter answers through setTaskSummary, setSummaryError and the loading callbacks. Rendering a
 * summary wires the start button, which chooses the assessment screen or the older homework or
 * exercise screen, forwards the course objects, and finishes the host activity.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.databinding.HwFragmentSummaryBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkSummaryActivity;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

public class HWSummaryFragment extends BaseFragment<HwFragmentSummaryBinding, HWSummaryContract.Presenter>
        implements HWSummaryContract.View {
    /**
     * Compared against "homework" in every branch; any other value, null included, is handled as
     * an exercise.
     */
    private String mType;
    private int mMediaId;
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTask;
    private TextView homeworkName, homeworkNameContent, homeworkInfo, homeworkInfoContent;
    private Button startBtn;
    private View mLoadLayout, mEmptyNotice;

    @Override
    protected void initArgumentsData() {
        mType = getArguments().getString("type");
        // Defaults to 0 when the argument is absent and is passed unchanged to both presenter
        // calls.
        mMediaId = getArguments().getInt("mediaId", 0);
        // Both objects are dereferenced for their id in onResume, so the fragment expects them in
        // its arguments; only the click handlers check the project for null.
        mCourseProject = (CourseProject) getSerializable("course_project");
        mCourseTask = (CourseTaskBean) getSerializable("course_task");
    }

    @Override
    protected HWSummaryContract.Presenter createPresenter() {
        return new HWSummaryPresenter(this);
    }

    @Override
    protected void initView(View view) {

        mLoadLayout = view.findViewById(R.id.load_layout);
        homeworkName = view.findViewById(R.id.homework_name);
        homeworkNameContent = view.findViewById(R.id.homework_name_content);
        homeworkInfo = view.findViewById(R.id.homework_info);
        homeworkInfoContent = view.findViewById(R.id.homework_info_content);
        // Lets a long description scroll inside its own view instead of growing the layout.
        homeworkInfoContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mEmptyNotice = view.findViewById(R.id.empty_data_page);
        // Starts hidden and is shown by setSummaryError; nothing in this class hides it again
        // after a later successful load.
        mEmptyNotice.setVisibility(View.GONE);
        startBtn = view.findViewById(R.id.start_homework_btn);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the summary is requested again each time the fragment comes
        // back to the foreground.
        if (StringUtils.equals("homework", mType)) {
            homeworkName.setText(getString(R.string.hw_homework_name));
            homeworkInfo.setText(getString(R.string.hw_homework_explain));
            mPresenter.getHomeWorkSummary(mCourseProject.id, mCourseTask.id, mMediaId);
        } else {
            homeworkName.setText(getString(R.string.hw_exercise_name));
            homeworkInfo.setText(getString(R.string.hw_exercise_explain));
            // Exercises have no explanation block, so both the label and its content are hidden,
            // and the label text set just above is never seen.
            homeworkInfo.setVisibility(View.GONE);
            homeworkInfoContent.setVisibility(View.GONE);
            mPresenter.getExerciseSummary(mCourseProject.id, mCourseTask.id, mMediaId);
        }
    }

    @Override
    public void setTaskSummary(HWSummaryBean taskSummary) {
        // Uses the same mType test as onResume, so the summary is rendered in the mode that
        // requested it.
        if (StringUtils.equals("homework", mType)) {
            renderHomeworkView(taskSummary);
        } else {
            renderExerciseView(taskSummary);
        }
    }

    @Override
    public void setHomeworkStatus(Integer status) {
    }

    @Override
    public void showLoadingDialog(String message) {
        super.showLoadingDialog(message);
        // Shows the in-layout loading view along with the base class handling;
        // dismissLoadingDialog hides it again.
        mLoadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        mLoadLayout.setVisibility(View.GONE);
    }

    @Override
    public void setSummaryError() {
        // Only reveals the empty notice; the labels and the start button stay as they were.
        mEmptyNotice.setVisibility(View.VISIBLE);
    }

    private void renderHomeworkView(HWSummaryBean homeworkBean) {
        homeworkNameContent.setText(homeworkBean.getTaskInfo().getName());

        // The label changes to "continue" only for an unfinished latest attempt; otherwise the
        // layout's default text stays.
        setStartBtnTextByStatus(homeworkBean);
        // Without a description, the content view keeps whatever text it already had.
        if (homeworkBean.getTaskInfo().getDescription() != null) {
            homeworkInfoContent.setText(AppUtil.coverCourseAbout(homeworkBean.getTaskInfo().getDescription()));
        }
        startBtn.setOnClickListener((v) -> {
            // A closed course only shows a toast and starts nothing; a null project skips this
            // check and proceeds.
            if (mCourseProject != null && mCourseProject.isClosed()) {
                ToastUtils.showShort(StringUtils.getString(R.string.course_is_closed_and_learn));
                return;
            }
            Intent intent;
            if (isQuestionMarkerSupport()) {
                intent = new Intent(getActivity(), MainAssessmentActivity.class);
                // An id of 0 counts as no earlier record. For example, a latest result with id 57
                // is sent as record_id 57, while an id of 0 adds no extra.
                if (homeworkBean.getTaskInfo().getLatestResult() != null && homeworkBean.getTaskInfo().getLatestResult().getId() != 0) {
                    intent.putExtra("record_id", homeworkBean.getTaskInfo().getLatestResult().getId());
                }
                intent.putExtra("task", mCourseTask);
                intent.putExtra("course_project", mCourseProject);
                intent.putExtra("type", TestType.HOMEWORK);
            } else {
                intent = new Intent(getActivity(), HomeworkActivity.class);
                // The older flow keys the screen by the summary's task info id rather than the
                // mediaId argument, and passes the task under "course_task" instead of "task".
                intent.putExtra("mediaId", homeworkBean.getTaskInfo().getId());
                intent.putExtra("type", mType);
                intent.putExtra("course_project", mCourseProject);
                intent.putExtra("course_task", mCourseTask);
            }
            // The host activity is finished right after launch, so going back from the started
            // screen does not return to this summary. REQUEST_DO is passed with that activity.
            getActivity().startActivityForResult(intent, HomeworkSummaryActivity.REQUEST_DO);
            getActivity().finish();
        });
    }

    /**
     * Follows the same flow as renderHomeworkView with the exercise type and screens; it sets no
     * description because the content view is hidden for exercises.
     */
    private void renderExerciseView(HWSummaryBean exerciseBean) {
        homeworkNameContent.setText(exerciseBean.getTaskInfo().getName());
        setStartBtnTextByStatus(exerciseBean);
        startBtn.setOnClickListener((v) -> {
            if (mCourseProject != null && mCourseProject.isClosed()) {
                ToastUtils.showShort(StringUtils.getString(R.string.course_is_closed_and_learn));
                return;
            }
            Intent intent;
            if (isQuestionMarkerSupport()) {
                intent = new Intent(getActivity(), MainAssessmentActivity.class);
                if (exerciseBean.getTaskInfo().getLatestResult() != null && exerciseBean.getTaskInfo().getLatestResult().getId() != 0) {
                    intent.putExtra("record_id", exerciseBean.getTaskInfo().getLatestResult().getId());
                }
                intent.putExtra("task", mCourseTask);
                intent.putExtra("course_project", mCourseProject);
                intent.putExtra("type", TestType.EXERCISE);
            } else {
                intent = new Intent(getActivity(), ExerciseActivity.class);
                intent.putExtra("mediaId", exerciseBean.getTaskInfo().getId());
                intent.putExtra("type", mType);
                intent.putExtra("course_project", mCourseProject);
                intent.putExtra("course_task", mCourseTask);
            }
            getActivity().startActivityForResult(intent, HomeworkSummaryActivity.REQUEST_DO);
            // As in the homework handler, the host activity finishes right after the launch.
            getActivity().finish();
        });
    }

    private void setStartBtnTextByStatus(HWSummaryBean taskResultSummary) {
        // Only ever sets the text; no branch puts back the default label on a later render.
        if (getStartBtnIsContinue(taskResultSummary)) {
            startBtn.setText(getString(R.string.continue_answer));
        }
    }

    // Servers from version 13 on support the question marker assessment flow
    private boolean isQuestionMarkerSupport() {
        return CompatibleUtils.isSupportVersion(13);
    }

    private boolean getStartBtnIsContinue(HWSummaryBean taskResultSummary) {
        // True only when a latest result exists and its status is exactly "paused" or "doing"; a
        // null status or any other value gives false.
        if (taskResultSummary.getTaskInfo().getLatestResult() != null) {
            return StringUtils.equals("paused", taskResultSummary.getTaskInfo().getLatestResult().getStatus()) ||
                    StringUtils.equals("doing", taskResultSummary.getTaskInfo().getLatestResult().getStatus());
        }
        return false;
    }

}

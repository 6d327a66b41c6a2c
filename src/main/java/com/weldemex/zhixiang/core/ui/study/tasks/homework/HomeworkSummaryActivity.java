/*
 * Picks which homework report to show once the homework status comes back from the presenter.
 * initIntentData reads the media id, course project and course task from the extras, initView
 * builds the loading dialog and the task finish helper, and loadData asks the presenter for the
 * status. setHomeworkStatus then loads HWSummaryFragment, loads HWQuestionReportFragment, or opens
 * MainAssessmentReportActivity and closes this screen. When a redo comes back through
 * onActivityResult, the status is fetched again, so the shown fragment can change.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.DeviceUtils;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.databinding.HwActivitySummaryBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentReportActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.HWQuestionReportFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.HWSummaryContract;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.HWSummaryFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.HWSummaryPresenter;
import com.weldemex.zhixiang.core.ui.widget.dialog.LoadDialog;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 作业的入口活动，选择展现总结报告或答题报告
 */
public class HomeworkSummaryActivity extends BaseActivity<HwActivitySummaryBinding, HWSummaryContract.Presenter>
        implements HWSummaryContract.View {
    /**
     * Request code that HWQuestionReportFragment passes to this activity's startActivityForResult,
     * so onActivityResult can tell a finished redo from other results.
     */
    public static final int REQUEST_DO = 0x08;
    public static final String EXERCISE = "exercise";
    public static final String HOMEWORK = "homework";
    private LoadDialog loadDialog;
    private Bundle mBundle;
    private int mMediaId;
    protected CourseProject mCourseProject;
    protected CourseTaskBean mCourseTask;
    /**
     * Stays 0 until a status other than -1 arrives, and loadFragment passes it on as "resultId"
     * either way.
     */
    private int mResultId;
    private BaseTaskFinishHelper mTaskFinishHelper;

    @Override
    protected void doBeforeSetContentView() {
        // Tablets follow the sensor and may rotate, while phones are locked to portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initIntentData(Intent intent) {
        mBundle = intent.getExtras();
        if (mBundle == null) {
            return;
        }

        mMediaId = mBundle.getInt("mediaId");
        mCourseProject = (CourseProject) getSerializable("course_project");
        mCourseTask = (CourseTaskBean) getSerializable("course_task");
        UserHelper.upStudyHistory(mCourseTask.id);
    }

    @Override
    protected HWSummaryContract.Presenter createPresenter() {
        return new HWSummaryPresenter(this);
    }

    private void initTaskFinishHelper() {
        SimpleTaskFinishActionListener listener = new SimpleTaskFinishActionListener() {
            @Override
            public void onShowFinishDialog(TaskEvent taskEvent) {
                // The result is stored before the sticky event carries mCourseTask, so its
                // subscribers see the new status.
                mCourseTask.result = taskEvent.getResult();
                // The result is copied onto mCourseTask first, so subscribers to the sticky event
                // see the updated task, including any that register after it was posted.
                EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
                EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
            }
        };
        // The helper reads mCourseProject and mCourseTask, so it depends on initIntentData having
        // filled them from the extras.
        mTaskFinishHelper = new TaskFinishHelper.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mCourseTask)
                .setEnableFinish(mCourseProject.enableFinish)
                .setType(HOMEWORK)
                .setActionListener(listener)
                .setHolderTask(true)
                .build().get();
        // Below this version the helper is built but never invoked, yet onActivityResult can still
        // call stickyFinish on it.
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            mTaskFinishHelper.onInvoke(this);
        }
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.hw_homework));
        loadDialog = LoadDialog.create(this);
        initTaskFinishHelper();
    }

    @Override
    protected void loadData() {
        ApiGetHomeWorkStatus();
    }

    private void ApiGetHomeWorkStatus() {
        // The dialog stays up until the presenter calls dismissLoadingDialog, which also hides the
        // base class loader.
        loadDialog.show();
        mPresenter.getHomeworkStatus(mCourseProject.id, mCourseTask.id);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        loadDialog.dismiss();
    }

    @Override
    public void setHomeworkStatus(Integer resultId) {

        BaseFragment fragment;
        // -1 means no result exists yet, so the summary is shown. Any other id, for example 25, is
        // stored in mResultId and leads to a report.
        if (resultId == -1) {
            fragment = new HWSummaryFragment();
        } else {
            mResultId = resultId;
            if (isQuestionMarkerSupport()) {
                MainAssessmentReportActivity.launch(mContext, mCourseProject, mCourseTask, TestType.HOMEWORK, mResultId);
                // Finishing hands control to the assessment report, so Back does not return to
                // this screen with an empty container.
                finish();
                return;
            } else {
                fragment = new HWQuestionReportFragment();
            }
        }
        loadFragment(fragment);
    }

    protected void loadFragment(Fragment fragment) {
        // The fragment receives every original extra plus these values, and "type" is always
        // HOMEWORK here.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("type", HOMEWORK);
        bundle.putInt("mediaId", mMediaId);
        bundle.putSerializable("course_project", mCourseProject);
        bundle.putSerializable("course_task", mCourseTask);
        bundle.putInt("resultId", mResultId);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        // replace swaps out any fragment already in fl_content, so a second status load after a
        // redo does not stack a report on top of the first one.
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code that matches HomeworkActivity.RESULT_DO triggers a refresh, so other
        // results leave the current fragment in place.
        if (requestCode == REQUEST_DO && resultCode == HomeworkActivity.RESULT_DO) {
            ApiGetHomeWorkStatus();
            // stickyFinish runs only when both beans and the helper exist and the task is not
            // already finished.
            if (null != mCourseProject && null != mCourseTask && !mCourseTask.isFinished() && null != mTaskFinishHelper) {
                mTaskFinishHelper.stickyFinish();
            }
        }
    }

    @Override
    public void setTaskSummary(HWSummaryBean bean) {

    }

    @Override
    public void setSummaryError() {

    }

    /**
     * The fragment uses the same check, so both screens choose the same family of assessment
     * activities.
     */
    private boolean isQuestionMarkerSupport() {
        return CompatibleUtils.isSupportVersion(Build.VERSION_CODES.HONEYCOMB_MR2);
    }

}

/*
 * Hosts the exercise summary screen. It reads the course project, course task and media id from
 * the launching intent, then shows an HWSummaryFragment built from those extras. It also sets up a
 * task-finish helper for the task. Orientation follows the sensor on tablets and is locked to
 * portrait otherwise. Both the fragment and the helper need the project and the task, so when
 * either is missing only the toolbar is shown. The screen closes itself when a type-52 message
 * carries the kick_previous deny reason.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.exercise;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.DeviceUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.databinding.HwActivitySummaryBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.HWSummaryFragment;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

public class ExerciseSummaryActivity extends BaseActivity<HwActivitySummaryBinding, IBasePresenter> {
    protected CourseProject mCourseProject;
    protected CourseTaskBean mCourseTask;

    private int mMediaId;
    private Bundle mBundle;
    private BaseTaskFinishHelper mTaskFinishHelper;

    @Override
    protected void doBeforeSetContentView() {
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initIntentData(Intent intent) {
        mBundle = intent.getExtras();
        if (mBundle != null) {
            // getInt yields 0 when the intent carries no mediaId.
            mMediaId = mBundle.getInt("mediaId");
            mCourseProject = (CourseProject) getSerializable("course_project");
            mCourseTask = (CourseTaskBean) getSerializable("course_task");
            // The study-history call needs a task id, so it only runs when a task was passed.
            if (mCourseTask != null) {
                UserHelper.upStudyHistory(mCourseTask.id);
            }
        }
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.hw_exercise));
        // The fragment arguments and the finish helper both dereference the project and the task,
        // so neither is set up without them.
        if (mCourseProject == null || mCourseTask == null) {
            return;
        }
        loadFragment();
        initTaskFinishHelper();
    }

    private void initTaskFinishHelper() {
        mTaskFinishHelper = new TaskFinishHelper.Builder().setCourseId(mCourseProject.id).setCourseTask(mCourseTask)
                .setEnableFinish(mCourseProject.enableFinish).setType("exercise")
                .setActionListener(new SimpleTaskFinishActionListener()).setHolderTask(true).build().get();
        // The helper is built for every task here, but onInvoke only runs when
        // isSupportVersion(18) holds.
        if (CompatibleUtils.isSupportVersion(18)) {
            mTaskFinishHelper.onInvoke(this);
        }
    }

    private void loadFragment() {
        // The extras are non-null here, because initView only reaches loadFragment when the
        // project was read, and that needs a non-null bundle in initIntentData.
        Bundle bundle = getIntent().getExtras();
        // The launch extras are passed on, with the type fixed to exercise and the parsed values
        // written back.
        bundle.putString("type", "exercise");
        bundle.putInt("mediaId", mMediaId);
        bundle.putSerializable("course_project", mCourseProject);
        bundle.putSerializable("course_task", mCourseTask);

        Fragment fragment = new HWSummaryFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == 52) {
            TaskLearnControl taskLearnControl = (TaskLearnControl) messageEvent.getMessageBody();
            // Only the kick_previous reason closes the screen; other deny reasons leave it open.
            if (taskLearnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                finish();
            }
        }
    }

}

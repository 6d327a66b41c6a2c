/*
 * Reuses the course thread list as a learning-task screen, reading the task and course project
 * from the extras that launch sets. initData adds those extras to the parent's setup and may
 * attach an AI float widget. initView builds a task-finish helper only for a non-preview discuss
 * task, then attaches a float view and records study history. Finishing a task can come from the
 * float view or, after a thread is posted, from onActivityResult, and results reach other screens
 * as EventBus messages. A type 52 event with kick_previous closes the screen, and the helper is
 * released in onDestroy.
 */
package com.weldemex.zhixiang.core.ui.study.thread.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat.helper.FloatViewManager;

import org.greenrobot.eventbus.EventBus;

public class TaskCourseQAActivity extends CourseQAActivity {
    public static final String IS_DISCUSS_TASK = "is_discuss_task";

    private BaseTaskFinishHelper mTaskFinishHelper;
    private boolean isDiscussTask = false;
    /**
     * Holds the result of the last finishTask call and is cleared the first time the finish-dialog
     * event is posted.
     */
    private boolean mShowDialog;
    private FloatViewManager mFloatViewManager;

    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;

    public static void launch(Context context, int lessonId, int courseProjectId,
                              CourseTaskBean courseTask, CourseProject courseProject) {
        Intent intent = new Intent();
        // The flag is always true when the screen starts through this method.
        intent.putExtra("is_discuss_task", true);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("courseId", courseProjectId);
        intent.putExtra("course_task", courseTask);
        intent.putExtra("course_project", courseProject);
        intent.setClass(context, TaskCourseQAActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void doBeforeSetContentView() {
        // Tablets follow the sensor, while phones are held in portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void initData() {
        super.initData();
        isDiscussTask = getIntent().getBooleanExtra(IS_DISCUSS_TASK, false);
        mCourseTask = (CourseTaskBean) getSerializable("course_task");
        mCourseProject = (CourseProject) getSerializable("course_project");
        // The AI widget appears only when AI teaching is enabled and a domain id is present.
        if (mCourseProject.isAITeacherEnabled() && !StringUtils.isEmpty(mCourseProject.getDomainId())) {
            initAI();
        }
    }

    private void initAI() {
        MetaData metaData = new MetaData(mCourseProject.id, mCourseProject.getTitle(), mCourseTask.id, mCourseTask.title);
        getBinding().widgetAiFloat.setVisibility(View.VISIBLE);
        getBinding().widgetAiFloat.setMetadata(metaData);
        getBinding().widgetAiFloat.setDomainId(mCourseProject.getDomainId());
        getBinding().widgetAiFloat.setShowAccessible(true);
        getBinding().widgetAiFloat.isGeneratedStudyPlan(mCourseProject.isStudyPlanGenerated());
        // The widget is added as a lifecycle observer so it receives this screen's lifecycle
        // events.
        getLifecycle().addObserver(getBinding().widgetAiFloat);
    }

    @Override
    public void initView() {
        super.initView();
        initToolBar(getString(R.string.course_discuss_group), true);
        // The finish helper exists only for a discuss task with both objects present that is not a
        // preview; every later finish path checks it for null.
        if (isDiscussTask && mCourseTask != null && mCourseProject != null && !mCourseTask.isPreview()) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setType("discuss")
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setActionListener(new SimpleTaskFinishActionListener() {

                        @Override
                        public void onShowFinishDialog(TaskEvent event) {
                            // Type 4 with the task is posted sticky every time, after the result
                            // is copied onto the task.
                            mCourseTask.result = event.getResult();
                            EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
                            // The type 66 event goes out only after a finish started through
                            // finishTask returned true, and only once per such finish.
                            if (mShowDialog) {
                                mShowDialog = false;
                                EventBus.getDefault().post(new MessageEvent<>(event, 66));
                            }
                        }

                        @Override
                        public void onFinish(TaskEvent event) {
                            // Only the task's stored result is updated here; no event is posted.
                            mCourseTask.result = event.getResult();
                        }
                    }).build().get();
            // Paired with onUnInvoke in onDestroy.
            mTaskFinishHelper.onInvoke(this);
        }
        initFloatView();

        if (mCourseTask != null) {
            UserHelper.upStudyHistory(mCourseTask.id);
        }
    }

    private void initFloatView() {
        // The float view is created only when the course_task extra is present. The float
        // view's finish action runs finishTask and shows its result as the task status.
        if (mCourseTask == null) {
            return;
        }
        // The float view's finish action returns the finish result and also shows it as the task
        // status.
        mFloatViewManager = FloatViewManager.newInstance(this, mCourseProjectId, mCourseTask.id).attach(() -> {
            boolean isFinishTask = finishTask();
            mFloatViewManager.changeTaskStatus(isFinishTask);
            return isFinishTask;
        });
    }

    private boolean finishTask() {
        if (mTaskFinishHelper != null) {
            // A true result arms mShowDialog, so the next onShowFinishDialog also posts the dialog
            // event.
            mShowDialog = mTaskFinishHelper.finish();
            return mShowDialog;
        }
        return false;
    }

    private void stickyFinish() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.stickyFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 进行更新
            if (isDiscussTask && mTaskFinishHelper != null && mCourseTask != null && !mCourseTask.isFinished() &&
                    "discuss".equals(mCourseTask.type)) {
                stickyFinish();
                //修改更多信息中任务状态
                if (mFloatViewManager != null) {
                    mFloatViewManager.changeTaskStatus(true);
                }
            } else {
                // In every other case, the task is still reposted as a sticky type 4 event.
                EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
            }
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Only type 52 is handled; other types are ignored.
        switch (messageEvent.getType()) {
            case 52:
                TaskLearnControl control = (TaskLearnControl) messageEvent.getMessageBody();
                // A kick_previous denial closes the screen; other deny reasons leave it open.
                if (control.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
    }
}

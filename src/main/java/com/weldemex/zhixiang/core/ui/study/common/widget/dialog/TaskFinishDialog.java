/*
 * Dialog shown when a task is finished, built through newInstance with the task event, the task
 * and its course, which initArgumentsData reads back. initView fills the task line and course
 * title, wires the buttons and starts a course progress request. The next-task and redo buttons
 * close the dialog and post MessageEvents on the default EventBus, and share opens the share
 * helper for the course page. All requests go into one list that onDestroyView unsubscribes.
 */
package com.weldemex.zhixiang.core.ui.study.common.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.CourseLearningProgress;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.databinding.DialogTaskFinishBinding;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.util.ShareHelper;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 任务学完的弹窗：课程学习进度，学习下一个任务（MessageEvent 7）、再学一遍（MessageEvent 1）、分享课程。
 */
public class TaskFinishDialog extends BaseDialogFragment<DialogTaskFinishBinding, IBasePresenter> {

    private static final String TASK_EVENT = "task_event";
    private static final String COURSE_TASK = "course_task";
    private static final String COURSE_PROJECT = "course_project";

    private final ICourseService mCourseService = new CourseServiceImpl();
    private final ITaskService mTaskService = new TaskServiceImpl();
    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private TaskEvent mTaskEvent;
    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;

    /**
     * Values are stored as arguments rather than fields so they survive the framework recreating
     * the fragment.
     */
    public static TaskFinishDialog newInstance(TaskEvent taskEvent, CourseTaskBean courseTask, CourseProject courseProject) {
        TaskFinishDialog dialog = new TaskFinishDialog();
        Bundle args = new Bundle();
        args.putSerializable(TASK_EVENT, taskEvent);
        args.putSerializable(COURSE_TASK, courseTask);
        args.putSerializable(COURSE_PROJECT, courseProject);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initArgumentsData() {
        // Requires the dialog to have been created through newInstance; otherwise getArguments()
        // is null.
        mTaskEvent = (TaskEvent) getArguments().getSerializable(TASK_EVENT);
        mCourseTask = (CourseTaskBean) getArguments().getSerializable(COURSE_TASK);
        mCourseProject = (CourseProject) getArguments().getSerializable(COURSE_PROJECT);
    }

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close the dialog; only the two close icons or an action dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView(View view) {
        // 学习时长按整分钟显示，没有时长只显示任务名
        int learnedMinutes = mTaskEvent.learnedTime / 60;
        // Example: a learnedTime of 150 gives 2 minutes and the formatted line, while 59 or less
        // gives 0 and just the title; integer division drops the remainder.
        getBinding().tvTaskComment.setText(learnedMinutes > 0
                ? getString(R.string.task_finish_dialog_learned_time, mCourseTask.title, learnedMinutes)
                : mCourseTask.title);
        getBinding().tvCourseTitle.setText(mCourseProject.displayedTitle);
        getBinding().ivClose.setOnClickListener(v -> dismiss());
        getBinding().ivClose1.setOnClickListener(v -> dismiss());
        getBinding().tvNextTask.setOnClickListener(v -> learnNextTask());
        // Dismisses first, then posts the current task with code 1 for the page to handle.
        getBinding().tvRedo.setOnClickListener(v -> {
            dismiss();
            EventBus.getDefault().post(new MessageEvent<>(mCourseTask, 1));
        });
        getBinding().tvShareCourse.setOnClickListener(v -> shareCourse());
        getBinding().iconShare.setOnClickListener(v -> shareCourse());
        loadLearnProgress();
    }

    private void loadLearnProgress() {
        mCourseService.updateCourseProgress(mCourseProject.id, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<CourseLearningProgress>(mSubscriptions) {
                    @Override
                    public void onSuccess(CourseLearningProgress progress) {
                        // The binding is checked because the response can arrive after the view is
                        // destroyed.
                        if (getBinding() != null) {
                            // Progress is rounded to the nearest int; for example, 66.6 becomes
                            // 67.
                            getBinding().pbProgress.setProgress(Math.round(progress.progress));
                        }
                    }
                });
    }

    /**
     * 课程目录里当前任务之后的第一个任务（跳过章、节）；未发布或锁定时提示没有下一个任务
     */
    private void learnNextTask() {
        // Fetches the whole course item list each time the button is pressed, then scans it when
        // the response arrives.
        mTaskService.getCourseItems(mCourseProject.id, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions) {
                    @Override
                    public void onSuccess(List<CourseItemBean> items) {
                        CourseTaskBean nextTask = null;
                        boolean found = false;
                        // Example: for items chapter, task 5, unit, task 8 with current task 5,
                        // the chapter is skipped, task 5 sets found, the unit is skipped, and task
                        // 8 becomes next. If the current task is last or missing, nextTask stays
                        // null.
                        for (CourseItemBean item : items) {
                            if (StringUtils.equals(CourseItemType.CHAPTER.toString(), item.type)
                                    || StringUtils.equals(CourseItemType.UNIT.toString(), item.type)
                                    || item.task == null) {
                                continue;
                            }
                            if (found) {
                                nextTask = item.task;
                                break;
                            }
                            // Assigned on every eligible item before the match; once true, the
                            // next eligible item ends the loop.
                            found = item.task.id == mCourseTask.id;
                        }
                        // A locked next task, or one whose status is not exactly "published", is
                        // treated the same as having no next task.
                        if (nextTask == null || nextTask.lock || !StringUtils.equals(nextTask.status, "published")) {
                            showToast(R.string.lesson_no_next_task);
                            return;
                        }
                        // Dismisses, then posts the next task with code 7 for the page to open.
                        dismiss();
                        EventBus.getDefault().post(new MessageEvent<>(nextTask, 7));
                    }
                });
    }

    private void shareCourse() {
        // The URL is the app host followed by /course/ and the course id; no image is passed when
        // the course set or its cover is missing.
        ShareHelper.builder()
                .init(getContext())
                .setTitle(mCourseProject.displayedTitle)
                .setText(mCourseProject.summary)
                .setUrl(WeldemexApp.app.host + "/course/" + mCourseProject.id)
                .setImageUrl(mCourseProject.courseSet != null && mCourseProject.courseSet.cover != null
                        ? mCourseProject.courseSet.cover.middle : null)
                .build()
                .share();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes every request this dialog started, so late responses do not reach the
        // destroyed view.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        mSubscriptions.clear();
        super.onDestroyView();
    }
}

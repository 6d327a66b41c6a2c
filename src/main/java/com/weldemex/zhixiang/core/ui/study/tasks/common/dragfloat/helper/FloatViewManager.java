/*
 * Loads one course task by course and task id and, if it has a finish condition, builds a
 * draggable floating view and a dialog fragment for it, opening the dialog at once when the task
 * is not yet finished. The result arrives asynchronously, so the view, dialog and cached task stay
 * null until then. The show, hide and detach methods find the view by tag in the activity's
 * window, while changeTaskStatus reads the cached task and view and so needs the response to have
 * arrived first.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat.helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.TaskResult;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat.DragFloatDialogFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat.widget.FloatView;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class FloatViewManager {

    private FragmentActivity activity;
    private int mTaskId;
    private int mCourseId;
    private FloatView mFloatView;
    private DragFloatDialogFragment mDragFloatDialogFragment;
    private DragFloatDialogFragment.OnDragFloatListener mOnDragFloatListener;
    private CourseTaskBean mCourseTask;
    private ITaskService mTaskService = new TaskServiceImpl();

    private FloatViewManager(FragmentActivity activity, int courseId, int taskId) {
        this.activity = activity;
        this.mTaskId = taskId;
        this.mCourseId = courseId;
    }

    public static FloatViewManager newInstance(FragmentActivity activity, int courseId, int taskId) {
        return new FloatViewManager(activity, courseId, taskId);
    }

    public FloatViewManager attach(DragFloatDialogFragment.OnDragFloatListener onDragFloatListener) {
        mTaskService.getCourseTask(mCourseId, mTaskId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<CourseTaskBean>() {
                    @Override
                    public void onNext(CourseTaskBean courseTask) {
                        // The activity may have finished while the request was in flight, and a
                        // task without a finish condition gets no float view or dialog at all.
                        if (activity != null && !activity.isFinishing() && courseTask.activity.finishCondition != null) {
                            mCourseTask = courseTask;
                            mOnDragFloatListener = onDragFloatListener;
                            mDragFloatDialogFragment = DragFloatDialogFragment.newInstance(courseTask)
                                    .setOnDragFloatListener(mOnDragFloatListener);
                            mFloatView = new FloatView(activity);
                            mFloatView.initData(courseTask);
                            FloatViewTouchHelper.Builder builder = new FloatViewTouchHelper.Builder()
                                    .setNeedNearEdge(true)
                                    .setView(mFloatView);
                            // A view may have only one parent, so any existing one is cleared
                            // before the touch helper is built with the activity.
                            ViewGroup viewGroup = (ViewGroup) mFloatView.getParent();
                            if (viewGroup != null) {
                                viewGroup.removeView(mFloatView);
                            }
                            builder.setActivity(activity)
                                    .build();
                            // Passing false tells the dialog it was opened by a tap, as opposed to
                            // the automatic opening below.
                            mFloatView.setOnClickListener(view -> showDragFloatDialogFragment(false));
                            // Pop the dialog automatically while the task is not finished yet
                            if (mCourseTask.result == null || !mCourseTask.isFinished()) {
                                showDragFloatDialogFragment(true);
                            }
                        }
                    }
                });
        return this;
    }

    /**
     * Only removes the view from its parent; the fields keep their references, so the cached task
     * and dialog remain usable.
     */
    public void detach() {
        View floatView = getFloatView();
        if (floatView != null) {
            ViewGroup parent = (ViewGroup) floatView.getParent();
            if (parent != null) {
                parent.removeView(floatView);
            }
        }
    }

    public void showFloatView() {
        View view = getFloatView();
        if (view != null) {
            // Only a GONE view is made visible; an INVISIBLE view is left as it is.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideFloatView() {
        View view = getFloatView();
        if (view != null) {
            // Only a VISIBLE view is hidden, so hiding twice has no further effect.
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public FloatView getFloatView() {
        // Searches the decor view by tag instead of returning mFloatView, so this yields null when
        // no view in the window carries that tag, e.g. after detach.
        return (FloatView) activity.getWindow().getDecorView().findViewWithTag("FloatView");
    }

    public DragFloatDialogFragment getDragFloatDialogFragmrnt() {
        return mDragFloatDialogFragment;
    }

    /**
     * A missing result is created empty first; the status is set to "finish" only when isFinish is
     * true, while false still reaches the view but leaves the stored status unchanged.
     */
    public void changeTaskStatus(boolean isFinish) {
        if (mCourseTask.result == null) {
            mCourseTask.result = new TaskResult();
        }
        if (isFinish) {
            mCourseTask.result.setStatus("finish");
        }
        mFloatView.changeTaskStatus(isFinish);
    }

    public void showDragFloatDialogFragment(boolean isAutoShow) {
        // The dialog only exists once attach has received a task with a finish condition; before
        // that, calls do nothing.
        if (mDragFloatDialogFragment == null) {
            return;
        }
        mDragFloatDialogFragment.show(activity.getSupportFragmentManager(), isAutoShow);
    }
}

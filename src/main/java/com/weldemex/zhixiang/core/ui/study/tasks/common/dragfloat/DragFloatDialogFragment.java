/*
 * Shows a bottom dialog for one course task with its title, its finish condition and a status
 * view. A task that is already finished shows the finished state and has no click handler.
 * Otherwise a tap asks the listener to finish the task, and only a true result switches the status
 * view to finished and removes the tap handler. The dialog builds its views in code from the task
 * stored in its arguments.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat.widget.FloatTaskStatusView;

/**
 * 任务完成条件的浮层：显示任务标题和完成条件，点“标记完成”时交给页面完成任务，
 * 页面返回 true 才播放完成动画。已完成的任务直接显示完成状态。
 */
public class DragFloatDialogFragment extends DialogFragment {

    /**
     * The fixed tag lets show() detect a dialog that is already on screen in the fragment manager.
     */
    private static final String TAG = "DragFloatDialogFragment";
    private static final String KEY_TASK = "course_task";

    private CourseTaskBean mCourseTask;
    private OnDragFloatListener mOnDragFloatListener;

    public static DragFloatDialogFragment newInstance(CourseTaskBean courseTask) {
        DragFloatDialogFragment fragment = new DragFloatDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TASK, courseTask);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so the listener can be chained after newInstance.
     */
    public DragFloatDialogFragment setOnDragFloatListener(OnDragFloatListener onDragFloatListener) {
        mOnDragFloatListener = onDragFloatListener;
        return this;
    }

    /**
     * 自动弹出时若已在显示就不再弹；点击悬浮按钮时同样只保留一个
     */
    public void show(FragmentManager manager, boolean isAutoShow) {
        // Skips showing when this instance is already added, when the manager has saved its state
        // (showing then would fail on commit), or when any fragment with the same tag is present,
        // so at most one of these dialogs shows at a time.
        if (isAdded() || manager.isStateSaved() || manager.findFragmentByTag(TAG) != null) {
            return;
        }
        setCancelable(true);
        show(manager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The task is read here, not in newInstance, so missing arguments leave mCourseTask null
        // and the title and condition fall back to empty text.
        if (getArguments() != null) {
            mCourseTask = (CourseTaskBean) getArguments().getSerializable(KEY_TASK);
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = ConvertUtils.dp2px(16);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xFFFFFFFF);

        TextView tvTitle = new TextView(requireContext());
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setText(mCourseTask != null ? mCourseTask.title : "");
        content.addView(tvTitle);

        TextView tvCondition = new TextView(requireContext());
        tvCondition.setTextColor(0xFF666666);
        // The condition text is used only when the task, its activity and the finish condition are
        // all non-null; any missing link gives an empty string.
        tvCondition.setText(getString(R.string.drag_float_finish_condition,
                mCourseTask != null && mCourseTask.activity != null && mCourseTask.activity.finishCondition != null
                        ? String.valueOf(mCourseTask.activity.finishCondition.getText()) : ""));
        content.addView(tvCondition);

        FloatTaskStatusView statusView = new FloatTaskStatusView(requireContext());
        statusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A finished task gets no click listener, so tapping it cannot trigger the finish again.
        if (mCourseTask != null && mCourseTask.isFinished()) {
            statusView.taskFinish();
        } else {
            statusView.setOnClickListener(v -> {
                // A missing listener or a false result leaves the view clickable, so the user can
                // try again.
                if (mOnDragFloatListener != null && mOnDragFloatListener.onFinish()) {
                    // Clearing the listener keeps a second tap from finishing the task twice.
                    v.setOnClickListener(null);
                    statusView.taskFinish();
                }
            });
        }
        content.addView(statusView);

        dialog.setContentView(content);
        // Pins the dialog to the bottom at full width with the height of its content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * 页面完成任务的回调，返回是否已完成
     */
    public interface OnDragFloatListener {
        /**
         * Returns true only when the page actually finished the task; that result drives the
         * animation and the removal of the click listener.
         */
        boolean onFinish();
    }
}

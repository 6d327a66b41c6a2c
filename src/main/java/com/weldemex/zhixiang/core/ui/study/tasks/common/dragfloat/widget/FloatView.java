/*
 * A 56dp round text button tagged "FloatView" that shows whether a task is finished: green with
 * the finished label, or grey with the unfinished label. initData derives the state from a task,
 * and changeTaskStatus sets it directly.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;

/**
 * 任务页右下角可拖动的圆形按钮，显示任务是否已完成；点击打开完成条件浮层。
 * 带 tag "FloatView"，FloatViewManager 通过 tag 在页面里找到它。
 */
public class FloatView extends TextView {

    public FloatView(@NonNull Context context) {
        super(context);
        setTag("FloatView");
        setGravity(Gravity.CENTER);
        setTextSize(12);
        setTextColor(0xFFFFFFFF);
        int size = ConvertUtils.dp2px(56);
        setWidth(size);
        setHeight(size);
    }

    /**
     * A null result counts as unfinished, whatever isFinished would report.
     */
    public void initData(CourseTaskBean courseTask) {
        changeTaskStatus(courseTask.result != null && courseTask.isFinished());
    }

    public void changeTaskStatus(boolean isFinish) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(isFinish ? 0xFF3DCD7F : 0xFF999999);
        setBackground(background);
        setText(isFinish ? R.string.drag_float_finished : R.string.drag_float_unfinished);
    }
}

/*
 * Behaves like its parent catalogue fragment but subscribes to both message events as sticky, so
 * an event posted before this fragment registers is still delivered. onFinishTask is also forced
 * onto the main thread.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog;

import com.weldemex.zhixiang.core.bean.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程任务目录：同 CourseTasksGammaFragment，但任务完成事件（4）按粘性事件接收，
 * 目录晚于事件创建时也会刷新任务状态和学习进度。
 */
public class CourseTasksFragment extends CourseTasksGammaFragment {

    @Override
    @Subscribe(sticky = true)
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFinishTask(MessageEvent messageEvent) {
        super.onFinishTask(messageEvent);
    }
}

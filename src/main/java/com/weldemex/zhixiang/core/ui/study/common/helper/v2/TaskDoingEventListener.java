/*
 * Called by TaskDoingTimer each time its tick count reaches timeSum.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper.v2;

/**
 * TaskDoingTimer 每攒满一轮时长时回调，由上报组件发出学习中上报
 */
public interface TaskDoingEventListener {
    void onTaskDoingEvent();
}

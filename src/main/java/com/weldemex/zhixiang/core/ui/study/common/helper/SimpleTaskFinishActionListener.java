/*
 * Empty listener: all three callbacks do nothing, so a page extends it and overrides only the
 * results it cares about.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper;

import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;

/**
 * TaskFinishHelper.ActionListener 的空实现，页面只覆写关心的回调
 */
public class SimpleTaskFinishActionListener implements TaskFinishHelper.ActionListener {

    @Override
    public void onFinish(TaskEvent taskEvent) {

    }

    @Override
    public void onDoing(TaskEvent taskEvent) {

    }

    @Override
    public void onShowFinishDialog(TaskEvent taskEvent) {

    }
}

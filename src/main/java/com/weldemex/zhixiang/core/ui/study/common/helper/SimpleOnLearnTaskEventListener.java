/*
 * Default listener for the lesson task helper that returns false from every hook, so a page
 * extends it and overrides only the steps it handles itself.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper;

import android.os.Bundle;

import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * OnLearnTaskEventListener 的默认实现：都不拦截，页面只覆写需要自己处理的步骤
 */
public class SimpleOnLearnTaskEventListener implements LessonLearnTaskHelper.OnLearnTaskEventListener {

    @Override
    public boolean onShowPPTPage(Bundle bundle) {
        return false;
    }

    @Override
    public boolean onShowLiveReplayListPage(ArrayList<String> dataList, List<JsonObject> jsonList) {
        return false;
    }

    @Override
    public boolean onLoadCloudAudioFragment(CourseTaskBean courseTask, LessonItemBean lessonItem) {
        return false;
    }

    @Override
    public boolean onLoadCloudVideoFragment(CourseTaskBean courseTask, LessonItemBean lessonItem) {
        return false;
    }

    @Override
    public boolean onLearnTask(CourseTaskBean courseTask) {
        return false;
    }

    @Override
    public boolean onHandleTaskType(CourseTaskBean courseTask) {
        return false;
    }
}

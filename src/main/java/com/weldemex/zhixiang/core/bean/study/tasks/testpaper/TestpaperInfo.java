package com.weldemex.zhixiang.core.bean.study.tasks.testpaper;

import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A testpaper task's introduction: the paper, question counts by type, the task (with its
 * activity's exam limits) and the user's latest attempt (null if none).
 */
public class TestpaperInfo implements Serializable {
    public TestpaperDescription testpaper;
    public HashMap<QuestionType, Integer> items;
    public CourseTaskBean task;
    public PaperResult testpaperResult;
}

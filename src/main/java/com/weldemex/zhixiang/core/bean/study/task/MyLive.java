package com.weldemex.zhixiang.core.bean.study.task;

import java.io.Serializable;

/**
 * One of the user's live lessons of today, shown in the study tab's today-live block
 * (TodayLiveView): the lesson title under its course's title, with start and end times in seconds.
 */
public class MyLive implements Serializable {
    public int taskId;
    public int courseId;
    public String title;
    public String courseTitle;
    public long startTime;
    public long endTime;
}

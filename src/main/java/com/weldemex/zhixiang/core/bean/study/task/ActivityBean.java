package com.weldemex.zhixiang.core.bean.study.task;

import java.io.Serializable;

/**
 * The learning activity behind a task: how it is finished (finishType, e.g. time or end, with
 * finishDetail and finishData), its media, the replay state of a live task and a testpaper's exam
 * rules.
 */
public class ActivityBean implements Serializable {
    public String finishType;
    public String finishDetail;
    /**
     * "1" forbids seeking in the video.
     */
    public String finishData;
    public CourseTaskBean.FinishCondition finishCondition;
    public int mediaId;
    public String mediaStorage;
    /**
     * Seconds of the media.
     */
    public long length;
    public String replayStatus;
    public CourseTaskBean.TestpaperInfo testpaperInfo;
}

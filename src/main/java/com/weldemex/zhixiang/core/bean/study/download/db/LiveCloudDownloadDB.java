/*
 * Room row in live_cloud_download for one replay download task, keyed by the task id, counting
 * downNum files against totalNum. The status column holds an ordinal of ReplayInfo.Status, and
 * each is...() method compares it with one constant's ordinal, so reordering that enum would
 * change what stored rows mean.
 */
package com.weldemex.zhixiang.core.bean.study.download.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.calnerio.eslivesdk.bean.ReplayInfo;

/**
 * 直播回放下载记录；id 为任务 id，status 为 ReplayInfo.Status 的序号
 */
@Entity(tableName = "live_cloud_download")
public class LiveCloudDownloadDB {
    @PrimaryKey
    public int id;
    @ColumnInfo(name = "course_id")
    public int courseId;
    @ColumnInfo(name = "live_id")
    public int liveId;
    @ColumnInfo(name = "total_num")
    public int totalNum;
    @ColumnInfo(name = "down_num")
    public int downNum;
    public int status;
    @ColumnInfo(name = "create_time")
    public long createTime;

    /**
     * createTime records when this object is built, not when the download starts.
     */
    public LiveCloudDownloadDB(int id, int courseId, int liveId, int totalNum, int downNum, int status) {
        this.id = id;
        this.courseId = courseId;
        this.liveId = liveId;
        this.totalNum = totalNum;
        this.downNum = downNum;
        this.status = status;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * A status value equal to none of the six checked ordinals makes every one of these predicates
     * false.
     */
    public boolean isNone() {
        return status == ReplayInfo.Status.NONE.ordinal();
    }

    public boolean isPending() {
        return status == ReplayInfo.Status.PENDING.ordinal();
    }

    public boolean isDownloading() {
        return status == ReplayInfo.Status.DOWNLOADING.ordinal();
    }

    public boolean isPause() {
        return status == ReplayInfo.Status.PAUSE.ordinal();
    }

    public boolean isCompleted() {
        return status == ReplayInfo.Status.COMPLETED.ordinal();
    }

    public boolean isError() {
        return status == ReplayInfo.Status.ERROR.ordinal();
    }
}

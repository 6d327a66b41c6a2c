package com.weldemex.zhixiang.core.bean.study.task;

import com.weldemex.zhixiang.core.bean.app.http.SimpleError;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson (task) as the players and the offline cache keep it; content is the task's media
 * (e.g. the PPT page list).
 */
public class LessonItemBean<T> extends SimpleError implements Serializable {
    public int id;
    public int courseId;
    public String title;
    public String type;
    /**
     * chapter, unit or lesson in the download list.
     */
    public String itemType;
    public String status;
    public int free;
    public boolean lock;
    public String remainTime;
    public int mediaId;
    public String mediaUri;
    public String mediaSource;
    public String mediaStorage;
    public String mediaConvertStatus;
    public String audioUri;
    public String headUrl;
    public String replayStatus;
    public List<String> subtitlesUrls;
    public UploadFile uploadFile;
    public T content;

    public String cacheResNo;
    public String cacheResToken;
    public String videoDefinitionName;
    public transient boolean isSelected;
    public transient DownloadTaskDbModel m3u8Model;
    public transient M3U8DbModel m3u8ModelOld;
    private long headLength;

    /**
     * Seconds of the video's opening part (subtitles are delayed by it).
     */
    public long getHeadLength() {
        return headLength;
    }

    public void setHeadLength(long headLength) {
        this.headLength = headLength;
    }

    /**
     * A catalogue item of the course: chapters and units keep their title, a lesson takes its
     * task's fields.
     */
    public LessonItemBean parse(CourseItemBean itemBean, int courseId) {
        this.courseId = courseId;
        itemType = itemBean.type;
        title = itemBean.title;
        type = itemBean.type;
        CourseTaskBean task = itemBean.task;
        if (task != null) {
            id = task.id;
            title = task.title;
            type = task.type;
            status = task.status;
            free = task.isFree;
            lock = task.lock;
            mediaId = task.mediaId;
            mediaUri = task.mediaUri;
            mediaSource = task.mediaSource;
            mediaStorage = task.mediaStorage;
            mediaConvertStatus = task.mediaConvertStatus;
            audioUri = task.audioUri;
            replayStatus = task.replayStatus;
            uploadFile = task.uploadFile;
            headLength = task.headLength;
        }
        return this;
    }

    /**
     * The file behind a task; storage "local" means it is not on the cloud and cannot be cached.
     */
    public static class UploadFile implements Serializable {
        public String storage;
    }
}

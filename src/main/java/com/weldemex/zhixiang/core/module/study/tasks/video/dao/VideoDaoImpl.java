/*
 * Data layer for video tasks that passes reading and saving a task's learning record to an
 * IVideoAPI it builds itself, returning that API's Observable of TaskResult unchanged.
 */
package com.weldemex.zhixiang.core.module.study.tasks.video.dao;

import com.weldemex.zhixiang.core.bean.study.task.TaskResult;
import com.weldemex.zhixiang.core.module.study.tasks.video.dao.api.IVideoAPI;
import com.weldemex.zhixiang.core.module.study.tasks.video.dao.api.VideoAPIImpl;

import rx.Observable;

/**
 * 描述：视频任务数据层实现
 */

public class VideoDaoImpl implements IVideoDao {

    private final IVideoAPI videoAPI;

    /**
     * Each instance creates its own VideoAPIImpl and takes no argument, so swapping the API means
     * editing this constructor.
     */
    public VideoDaoImpl() {
        videoAPI = new VideoAPIImpl();
    }

    @Override
    public Observable<TaskResult> getTaskRecord(String token, int courseId, int taskId) {
        return videoAPI.getTaskRecord(token, courseId, taskId);
    }

    @Override
    public Observable<TaskResult> saveTaskRecord(String token, int courseId, int taskId, int lastLearnTime) {
        // lastLearnTime is forwarded as given, with no range check here.
        return videoAPI.saveTaskRecord(token, courseId, taskId, lastLearnTime);
    }
}

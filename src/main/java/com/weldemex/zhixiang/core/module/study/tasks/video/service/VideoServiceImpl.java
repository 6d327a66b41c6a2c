/*
 * Service layer for video tasks. It delegates both record calls to a VideoDaoImpl it constructs,
 * which in turn delegates to the API layer, so every result is that layer's Observable passed up
 * without transformation.
 */
package com.weldemex.zhixiang.core.module.study.tasks.video.service;

import com.weldemex.zhixiang.core.bean.study.task.TaskResult;
import com.weldemex.zhixiang.core.module.study.tasks.video.dao.IVideoDao;
import com.weldemex.zhixiang.core.module.study.tasks.video.dao.VideoDaoImpl;

import rx.Observable;

/**
 * 描述：视频任务服务层实现
 */

public class VideoServiceImpl implements IVideoService {

    private final IVideoDao videoDao;

    public VideoServiceImpl() {
        // Hard-wires the DAO; there is no constructor that accepts another IVideoDao.
        videoDao = new VideoDaoImpl();
    }

    @Override
    public Observable<TaskResult> getTaskRecord(String token, int courseId, int taskId) {
        return videoDao.getTaskRecord(token, courseId, taskId);
    }

    @Override
    public Observable<TaskResult> saveTaskRecord(String token, int courseId, int taskId, int lastLearnTime) {
        return videoDao.saveTaskRecord(token, courseId, taskId, lastLearnTime);
    }
}

/*
 * Builds each video-task request fresh on every call, keeping no state between calls. Each method
 * takes the HttpUtils instance, passes the token to addTokenHeader and creates a VideoAPI client.
 * It then calls the matching endpoint and composes RxUtils.switch2Main onto the returned
 * Observable.
 */
package com.weldemex.zhixiang.core.module.study.tasks.video.dao.api;

import com.weldemex.zhixiang.core.bean.study.task.TaskResult;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import rx.Observable;

/**
 * 描述：视频任务API接口实现
 */

public class VideoAPIImpl implements IVideoAPI {

    @Override
    public Observable<TaskResult> getTaskRecord(String token, int courseId, int taskId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(VideoAPI.class)
                .getTaskRecord(courseId, taskId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskResult> saveTaskRecord(String token, int courseId, int taskId, int lastLearnTime) {
        // Same chain as getTaskRecord; only the endpoint call differs, adding lastLearnTime after
        // the course and task ids.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(VideoAPI.class)
                .saveTaskRecord(courseId, taskId, lastLearnTime)
                .compose(RxUtils.switch2Main());
    }
}

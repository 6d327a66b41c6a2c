package com.weldemex.zhixiang.core.module.study.tasks.video.dao.api;

import com.weldemex.zhixiang.core.bean.study.task.TaskResult;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import rx.Observable;

public interface IVideoAPI {

    Observable<TaskResult> getTaskRecord(String token, int courseId, int taskId);

    Observable<TaskResult> saveTaskRecord(String token, int courseId, int taskId, int lastLearnTime);
}

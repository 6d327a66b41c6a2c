/*
 * Data-access contract for reading and saving a video task's watch record, each call returning an
 * Rx Observable of TaskResult.
 */
package com.weldemex.zhixiang.core.module.study.tasks.video.dao;

import com.weldemex.zhixiang.core.bean.study.task.TaskResult;
import rx.Observable;

public interface IVideoDao {

    Observable<TaskResult> getTaskRecord(String token, int courseId, int taskId);

    Observable<TaskResult> saveTaskRecord(String token, int courseId, int taskId, int lastLearnTime);
}

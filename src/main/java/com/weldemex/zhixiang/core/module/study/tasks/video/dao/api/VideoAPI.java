/*
 * Retrofit description of the watch-record endpoint; unlike IVideoAPI neither method takes a
 * token, and both address one relative path.
 */
package com.weldemex.zhixiang.core.module.study.tasks.video.dao.api;

import com.weldemex.zhixiang.core.bean.study.task.TaskResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 视频任务的观看记录（上次看到的秒数），用于续播
 */
public interface VideoAPI {

    @GET("courses/{courseId}/tasks/{taskId}/watch_record")
    Observable<TaskResult> getTaskRecord(@Path("courseId") int courseId, @Path("taskId") int taskId);

    @FormUrlEncoded
    @POST("courses/{courseId}/tasks/{taskId}/watch_record")
    Observable<TaskResult> saveTaskRecord(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                          @Field("lastLearnTime") int lastLearnTime);
}

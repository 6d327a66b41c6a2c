/*
 * Retrofit interface for a task's materials: a list call and a per-material download-address call,
 * with the ids substituted into relative paths.
 */
package com.weldemex.zhixiang.core.module.study.tasks.download.dao.api;

import com.weldemex.zhixiang.core.bean.study.tasks.download.MaterialLessonBean;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 下载资料任务：资料列表和单个资料的下载地址（{"url": ...}）
 */
public interface MaterialAPI {

    @GET("courses/{courseId}/tasks/{taskId}/materials")
    Observable<List<MaterialLessonBean>> getMaterials(@Path("courseId") int courseId, @Path("taskId") int taskId);

    /**
     * Returned as a raw JsonObject; MaterialServiceImpl pulls the url member out of it.
     */
    @GET("courses/{courseId}/tasks/{taskId}/materials/{materialId}/download_url")
    Observable<JsonObject> getMaterialDownloadUrl(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                                  @Path("materialId") int materialId);
}

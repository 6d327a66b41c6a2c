/*
 * Retrofit declarations for homework, resolved against the base URL of the HomeworkAPI that
 * HomeworkDaoImpl builds. Ids are path segments, and the task target travels as query parameters.
 */
package com.weldemex.zhixiang.core.module.study.tasks.homework.dao.api;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWReportBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 作业：题目、作答结果、提交，以及任务的作业批改报告
 */
public interface HomeworkAPI {

    @GET("homeworks/{homeworkId}")
    Observable<HWBean> getHomework(@Path("homeworkId") int homeworkId);

    /**
     * Same path as the overload above; targetType and targetId are appended as query parameters,
     * and a null targetType is omitted.
     */
    @GET("homeworks/{homeworkId}")
    Observable<HWBean> getHomework(@Path("homeworkId") int homeworkId, @Query("targetType") String targetType,
                                   @Query("targetId") int targetId);

    @GET("homeworks/{homeworkId}/results/{resultId}")
    Observable<HWBean> getHomeworkInfoResult(@Path("homeworkId") int homeworkId, @Path("resultId") int resultId);

    /**
     * Shares its path with getHomeworkInfoResult and differs only in the HTTP method, with the
     * answers form-encoded from fieldMaps.
     */
    @FormUrlEncoded
    @POST("homeworks/{homeworkId}/results/{resultId}")
    Observable<HashMap<String, String>> postHomeworkResult(@Path("homeworkId") int homeworkId, @Path("resultId") int resultId,
                                                           @FieldMap Map<String, String> fieldMaps);

    @GET("tasks/{taskId}/homework_result")
    Observable<HWReportBean> getHomeworkResultReport(@Path("taskId") int taskId);
}

/*
 * Retrofit declarations for learning-progress reports. Every call except the footprint one is
 * keyed by courseId and taskId in the path. The learn_control check and the V2 start event take
 * lastSign, and the V2 doing, watching and finish events carry a sign and a duration. The earlier
 * doing and finish events use PATCH, whereas the V2 ones use POST to start and PUT afterwards.
 */
package com.weldemex.zhixiang.core.module.study.common.dao.api;

import com.weldemex.zhixiang.core.bean.study.common.FootPrintRes;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 学习过程上报：能否学习（多端同时学习控制）、任务开始 / 学习中 / 完成事件、学习足迹
 */
public interface StudyCommonAPI {

    /**
     * lastSign travels as a query parameter here, while the V2 start call sends it as a form
     * field.
     */
    @GET("courses/{courseId}/tasks/{taskId}/learn_control")
    Observable<TaskLearnControl> checkLearn(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                            @Query("lastSign") String lastSign);

    /**
     * The form body is built from the fieldMaps entries, so the caller decides its keys.
     */
    @FormUrlEncoded
    @PATCH("courses/{courseId}/tasks/{taskId}/events/doing")
    Observable<TaskEvent> setCourseTaskDoing(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                             @FieldMap Map<String, String> fieldMaps);

    /**
     * This call has no body at all, so unlike the other event calls it is not form-encoded.
     */
    @PATCH("courses/{courseId}/tasks/{taskId}/events/finish")
    Observable<TaskEvent> setCourseTaskFinish(@Path("courseId") int courseId, @Path("taskId") int taskId);

    /**
     * Opens the V2 sequence with POST. The later doing, watching and finish steps use PUT.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/tasks/{taskId}/events/start")
    Observable<TaskEvent> setCourseTaskStartV2(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                               @Field("lastSign") String lastSign);

    /**
     * sign, duration, status and reActive all go in the form body. The watching call sends the
     * same fields.
     */
    @FormUrlEncoded
    @PUT("courses/{courseId}/tasks/{taskId}/events/doing")
    Observable<TaskEvent> setCourseTaskDoingV2(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                               @Field("sign") String sign, @Field("duration") int duration,
                                               @Field("status") int status, @Field("reActive") int reActive);

    /**
     * Media variant of the doing report. Only the path segment differs, events/watching instead of
     * events/doing.
     */
    @FormUrlEncoded
    @PUT("courses/{courseId}/tasks/{taskId}/events/watching")
    Observable<TaskEvent> setCourseTaskMediaDoingV2(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                                    @Field("sign") String sign, @Field("duration") int duration,
                                                    @Field("status") int status, @Field("reActive") int reActive);

    /**
     * Finish carries only sign and duration, without status or reActive.
     */
    @FormUrlEncoded
    @PUT("courses/{courseId}/tasks/{taskId}/events/finish")
    Observable<TaskEvent> setCourseTaskFinishV2(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                                @Field("sign") String sign, @Field("duration") int duration);

    /**
     * Not tied to a task. targetType and targetId name the item and event names what happened, all
     * sent as form fields.
     */
    @FormUrlEncoded
    @POST("me/foot_prints")
    Observable<FootPrintRes> upStudyHistory(@Field("targetType") String targetType, @Field("targetId") int targetId,
                                            @Field("event") String event);
}

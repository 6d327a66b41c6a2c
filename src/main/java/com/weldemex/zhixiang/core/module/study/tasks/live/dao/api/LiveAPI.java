/*
 * Retrofit declarations for live tasks and open-course lives. Most replies stay as raw JsonObject
 * for callers to read, while today's lives come back as a MyLive list.
 */
package com.weldemex.zhixiang.core.module.study.tasks.live.dao.api;

import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.bean.study.task.MyLive;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 直播：进入直播先取票（ticket），再轮询票的信息直到拿到直播地址；回放信息。公开课有各自的路径。
 */
public interface LiveAPI {

    /**
     * Each call is a POST that requests a ticket, and the ticket string is then passed to
     * getLiveTicketInfo.
     */
    @POST("tasks/{taskId}/live_tickets")
    Observable<JsonObject> getLiveTicket(@Path("taskId") int taskId);

    @GET("tasks/{taskId}/live_tickets/{ticket}")
    Observable<JsonObject> getLiveTicketInfo(@Path("taskId") int taskId, @Path("ticket") String ticket);

    @GET("tasks/{taskId}/live_replay")
    Observable<JsonObject> getLiveReplay(@Path("taskId") int taskId);

    /**
     * Open-course paths are keyed by lessonId, and LiveServiceImpl calls them with a null token.
     */
    @POST("open_course/lesson/{lessonId}/live_tickets")
    Observable<JsonObject> getOpenLiveTicket(@Path("lessonId") int lessonId);

    @GET("open_course/{courseId}/lesson/{lessonId}/live_replay")
    Observable<JsonObject> getOpenLiveReplay(@Path("courseId") int courseId, @Path("lessonId") int lessonId);

    @GET("me/today_lives")
    Observable<List<MyLive>> getMyTodayLives();
}

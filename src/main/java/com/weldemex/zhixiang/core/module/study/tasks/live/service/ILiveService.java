/*
 * Live-task contract in two halves. Observable network calls cover tickets, replays and today's
 * lives. Synchronous methods handle the replay download records, whose status is an int.
 * LiveServiceImpl implements both halves and stores each record by taskId.
 */
package com.weldemex.zhixiang.core.module.study.tasks.live.service;

import com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB;
import com.weldemex.zhixiang.core.bean.study.task.MyLive;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public interface ILiveService {

    Observable<JsonObject> getLiveTicket(int taskId, String token);

    Observable<JsonObject> getLiveTicketInfo(int taskId, String ticket, String token);

    Observable<JsonObject> getLiveReplay(int taskId, String token);

    Observable<JsonObject> getOpenLiveTicket(int lessonId);

    Observable<JsonObject> getOpenLiveReplay(int courseId, int lessonId);

    Observable<List<MyLive>> getMyTodayLives(String token);

    LiveCloudDownloadDB getLiveCloud(int taskId);

    void saveLiveCloud(int taskId, int courseId, int liveId, int totalNum, int downNum, int status);

    void updateLiveCloud(int taskId, int courseId, int liveId, int totalNum, int downNum, int status);

    void deleteLiveCloud(int taskId);

    List<LiveCloudDownloadDB> getList(int status);

    LiveCloudDownloadDB getLatestPendingTask();

    /**
     * True when the count of records in the downloading state has reached LiveServiceImpl's limit.
     */
    boolean isLiveTaskPendingMax();

    void putOnLiveTaskPending(int taskId, int courseId, int liveId);
}

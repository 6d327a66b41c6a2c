/*
 * Network methods build a LiveAPI per call and compose through RxUtils.switch2Main, and
 * open-course calls pass a null token. Record methods go straight to the LiveCloudDownloadDao and
 * return on the calling thread. updateLiveCloud and putOnLiveTaskPending route through
 * getLiveCloud, so an existing row is edited rather than recreated. Statuses are stored as
 * ReplayInfo.Status ordinals.
 */
package com.weldemex.zhixiang.core.module.study.tasks.live.service;

import com.calnerio.eslivesdk.bean.ReplayInfo;
import com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB;
import com.weldemex.zhixiang.core.bean.study.task.MyLive;
import com.weldemex.zhixiang.core.module.database.coursecache.LiveCloudDownloadDao;
import com.weldemex.zhixiang.core.module.study.tasks.live.dao.api.LiveAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

/**
 * 直播票与回放走网校接口；回放下载记录存当前网校的 Room 库（live_cloud_download），
 * 同时只下载 MAX_DOWNLOADING 个，其余排队（PENDING），按加入先后开始。
 */
public class LiveServiceImpl implements ILiveService {
    /**
     * With 1, a single DOWNLOADING row makes isLiveTaskPendingMax return true: 0 rows gives 0 >=
     * 1, false; 1 row gives 1 >= 1, true.
     */
    private static final int MAX_DOWNLOADING = 1;

    private static LiveAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(LiveAPI.class);
    }

    /**
     * Fetched from RoomDatabase.getInstance() on every call rather than cached in a field.
     */
    private static LiveCloudDownloadDao dao() {
        return RoomDatabase.getInstance().getLiveCloudDownloadDao();
    }

    @Override
    public Observable<JsonObject> getLiveTicket(int taskId, String token) {
        return api(token).getLiveTicket(taskId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getLiveTicketInfo(int taskId, String ticket, String token) {
        return api(token).getLiveTicketInfo(taskId, ticket).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getLiveReplay(int taskId, String token) {
        return api(token).getLiveReplay(taskId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getOpenLiveTicket(int lessonId) {
        return api(null).getOpenLiveTicket(lessonId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getOpenLiveReplay(int courseId, int lessonId) {
        return api(null).getOpenLiveReplay(courseId, lessonId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<List<MyLive>> getMyTodayLives(String token) {
        return api(token).getMyTodayLives().compose(RxUtils.<List<MyLive>>switch2Main());
    }

    @Override
    public LiveCloudDownloadDB getLiveCloud(int taskId) {
        return dao().getLiveCloudDownloadInfo(taskId);
    }

    /**
     * Always builds a new record from the six values; how an existing row with the same taskId is
     * handled is left to dao().save.
     */
    @Override
    public void saveLiveCloud(int taskId, int courseId, int liveId, int totalNum, int downNum, int status) {
        dao().save(new LiveCloudDownloadDB(taskId, courseId, liveId, totalNum, downNum, status));
    }

    /**
     * 已有记录时保留其加入时间，只改进度与状态；没有时新建
     */
    @Override
    public void updateLiveCloud(int taskId, int courseId, int liveId, int totalNum, int downNum, int status) {
        LiveCloudDownloadDB stored = getLiveCloud(taskId);
        if (stored == null) {
            saveLiveCloud(taskId, courseId, liveId, totalNum, downNum, status);
            return;
        }
        // taskId is left alone because it is the key just used for the lookup; any field not set
        // below keeps its stored value.
        stored.courseId = courseId;
        stored.liveId = liveId;
        stored.totalNum = totalNum;
        stored.downNum = downNum;
        stored.status = status;
        dao().update(stored);
    }

    @Override
    public void deleteLiveCloud(int taskId) {
        dao().deleteById(taskId);
    }

    @Override
    public List<LiveCloudDownloadDB> getList(int status) {
        return dao().getLiveCloudDownloadInfoList(status);
    }

    @Override
    public LiveCloudDownloadDB getLatestPendingTask() {
        // Takes the first row of the PENDING list, so which pending task starts next depends on
        // the order getLiveCloudDownloadInfoList returns; an empty list gives null. Ordinals
        // follow ReplayInfo.Status declaration order, so reordering that enum would change what
        // stored ints mean.
        List<LiveCloudDownloadDB> pending = getList(ReplayInfo.Status.PENDING.ordinal());
        return pending.isEmpty() ? null : pending.get(0);
    }

    @Override
    public boolean isLiveTaskPendingMax() {
        // Counts only DOWNLOADING rows; PENDING rows do not count toward the limit.
        return dao().getCountByStatus(ReplayInfo.Status.DOWNLOADING.ordinal()) >= MAX_DOWNLOADING;
    }

    @Override
    public void putOnLiveTaskPending(int taskId, int courseId, int liveId) {
        // Progress is reset: an existing row at downNum 40 of totalNum 100 becomes 0 of 0 with
        // status PENDING, taking the courseId and liveId passed here.
        updateLiveCloud(taskId, courseId, liveId, 0, 0, ReplayInfo.Status.PENDING.ordinal());
    }
}

/*
 * Downloads live-cloud replays in the background, one request at a time. Callers start the service
 * with a course, task and live id, or with no ids to resume every record stored as downloading.
 * Each request becomes a runnable on a single-thread executor, which fetches the replay URL and
 * token and hands them, with the current user, to the replay SDK. A static listener per download
 * writes status and progress to the local store, posts EventBus messages and sends tenant log
 * records. When a download finishes or fails, the listener promotes the next pending record and
 * starts the service again for it, which chains the queue.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.Utils;
import com.calnerio.eslivesdk.LiveCloudSDK;
import com.calnerio.eslivesdk.ReplayListener;
import com.calnerio.eslivesdk.bean.ReplayError;
import com.calnerio.eslivesdk.bean.ReplayInfo;
import com.calnerio.eslivesdk.bean.ReplayMetas;
import com.weldemex.tenantsdk.TenantConfig;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB;
import com.weldemex.zhixiang.core.bean.study.task.LiveCloudReplay;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.ILiveService;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播云回放下载
 **/
public class LiveCloudDownloadService extends IntentService {

    /**
     * Intent extra keys shared by start and onHandleIntent; a missing key reads back as 0.
     */
    private static final String TASK_ID = "task_id";

    private static final String COURSE_ID = "course_id";

    private static final String LIVE_ID = "live_id";

    private final ITaskService mTaskService = new TaskServiceImpl();

    private final IUserService mUserService = new UserServiceImpl();

    private final ILiveService mLiveService = new LiveServiceImpl();

    /**
     * Created in onCreate and shut down in onDestroy. It has a single thread, so queued runnables
     * start in submission order.
     */
    private ScheduledThreadPoolExecutor mThreadPoolExecutor;

    private static final String CHANNEL_ID_STRING = "channel_id_string";
    /**
     * Built only on API 26 and up and null below that; onStart checks the same version before
     * using it.
     */
    private Notification notification;

    public LiveCloudDownloadService() {
        super("LiveCloudDownloadService");
    }

    /**
     * Starts the service for one task with startService. All three ids must be positive, or
     * onHandleIntent treats the request as a resume of every downloading record.
     */
    public static void start(int courseId, int taskId, int liveId) {
        Intent intent = new Intent(Utils.getApp(), LiveCloudDownloadService.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(TASK_ID, taskId);
        intent.putExtra(LIVE_ID, liveId);
        Utils.getApp().startService(intent);
    }

    /**
     * Sends no extras, so onHandleIntent sees three zeros and resumes every downloading record.
     * From API 26 it uses startForegroundService, which obliges the service to call
     * startForeground soon after, as onCreate and onStart do.
     */
    public static void start() {
        Intent intent = new Intent(Utils.getApp(), LiveCloudDownloadService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.getApp().startForegroundService(intent);
        } else Utils.getApp().startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the required foreground notification quiet; creating a channel
            // whose id already exists adds no second channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            // Notification id 1 is used on every call, so repeated calls update one notification
            // rather than adding more.
            startForeground(1, notification);
        }
        mThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        mThreadPoolExecutor.setMaximumPoolSize(1);
    }

    @Override
    public void onDestroy() {
        // shutdown still runs runnables already queued but rejects new ones.
        mThreadPoolExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // IntentService passes each start through onStart, so this covers every
        // startForegroundService request, not only the one that created the service.
        super.onStart(intent, startId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent leaves all three ids at 0 and so takes the resume branch below.
        int taskId = 0;
        int courseId = 0;
        int liveId = 0;
        if (intent != null) {
            taskId = intent.getIntExtra(TASK_ID, 0);
            courseId = intent.getIntExtra(COURSE_ID, 0);
            liveId = intent.getIntExtra(LIVE_ID, 0);
        }
        // Without a complete task in the intent, resume every download that is still in progress
        if (courseId <= 0 || taskId <= 0 || liveId <= 0) {
            // Records are selected by the DOWNLOADING ordinal; each record's id is passed as the
            // task id.
            List<LiveCloudDownloadDB> list = mLiveService.getList(ReplayInfo.Status.DOWNLOADING.ordinal());
            for (LiveCloudDownloadDB db : list) {
                mThreadPoolExecutor.execute(new LiveCloudRunnable(db.courseId, db.id, db.liveId));
            }
        } else mThreadPoolExecutor.execute(new LiveCloudRunnable(courseId, taskId, liveId));
    }

    /**
     * Runs on the executor thread. It reads the signed-in user, requests the replay URL and token
     * with the app token, and builds the SDK client only in onNext, so a request that emits
     * nothing starts no download.
     */
    private void startDownloadTask(int courseId, int taskId, int liveId) {
        User user = mUserService.getUserInfo();
        mTaskService.getLiveCloudReplay(courseId, liveId, WeldemexApp.app.token).subscribe(new BaseSubscriber<LiveCloudReplay>() {
            @Override
            public void onNext(LiveCloudReplay liveCloudReplay) {
                LiveCloudSDK.Builder builder = new LiveCloudSDK.Builder();
                // The SDK key is the task id as text. The listener takes its ids in task, course,
                // live order, unlike this method and the runnable, which take course first.
                builder.setKey(taskId + "")
                        .setUserId(user.id + "")
                        .setUsername(user.nickname)
                        .setDownloadUrl(liveCloudReplay.getUrl())
                        .setToken(liveCloudReplay.getToken())
                        .setReplayListener(new LiveCloudListener(taskId, courseId, liveId))
                        .build()
                        .startFetchReplay();
            }
        });
    }

    /**
     * Static, so it holds no reference to the service instance; it keeps its own ids and the
     * latest lengths and offsets between callbacks.
     */
    private static class LiveCloudListener implements ReplayListener {

        /**
         * 1000 × 60 × 2 = 120000 ms, two minutes.
         */
        private static final long MAX_ERROR_INTERVAL = 1000 * 60 * 2;

        int taskId;

        int courseId;

        int liveId;

        /**
         * Download progress and length as last reported. replayTotal stays 0 until onReady runs,
         * and onProgress stores whatever it holds.
         */
        int replayOffset;

        int replayTotal;

        /**
         * Player position and length are only posted; nothing else in this class reads them.
         */
        int playerOffset;

        int playerTotal;

        /**
         * Starts at 0, so the first download error is always reported.
         */
        long mLastRecordStamp;

        private final ILiveService mLiveService = new LiveServiceImpl();

        public LiveCloudListener(int taskId, int courseId, int liveId) {
            this.taskId = taskId;
            this.courseId = courseId;
            this.liveId = liveId;
        }

        /**
         * 播放器准备完毕
         */
        @Override
        public void onPlayerReady(ReplayMetas replayMetas, long length) {
            // The long is narrowed to int, keeping only its low 32 bits.
            playerTotal = (int) length;
            MessageEvent<Integer> event = new MessageEvent<>(playerTotal, 1001);
            EventBus.getDefault().post(event);
        }

        /**
         * 播放器播放进度
         */
        @Override
        public void onPlayerProgress(ReplayMetas replayMetas, long progress, String speed) {
            playerOffset = (int) progress;
            MessageEvent<Integer> event = new MessageEvent<>(playerOffset, 1002);
            EventBus.getDefault().post(event);
        }

        /**
         * 播放器播放完毕
         */
        @Override
        public void onPlayerFinish(ReplayMetas replayMetas) {
            MessageEvent<Integer> event = new MessageEvent<>(0, 1003);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onStart(ReplayMetas replayMetas) {
        }

        @Override
        public void onReady(ReplayMetas replayMetas, long length) {
            // Saves the length for later progress writes, then logs it as a file count together
            // with the data URL.
            replayTotal = (int) length;
            TenantConfig build = new TenantConfig.Builder()
                    .withType("LessonOfflineDownload")
                    .withEvent("Finish")
                    .withCourse("courseId:" + courseId)
                    .withLesson(replayMetas.getRoomName())
                    .withPropsType("GetLiveDownloadUrl")
                    .withMessage(String.format("共下载 %s 个文件，dataUrl:%s", (replayTotal + ""), replayMetas.getDataUrl()))
                    .build();
            TenantSDK.record(build);
        }

        @Override
        public void onProgress(ReplayMetas replayMetas, long progress, String speed) {
            replayOffset = (int) progress;
            // Each callback rewrites the whole row with DOWNLOADING, so the resume branch in
            // onHandleIntent finds this record again. The event carries only the task id, not the
            // progress.
            mLiveService.updateLiveCloud(taskId, courseId, liveId, replayTotal, replayOffset, ReplayInfo.Status.DOWNLOADING.ordinal());
            MessageEvent<Integer> event = new MessageEvent<>(taskId, 1005);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onFinish(ReplayMetas replayMetas) {
            // The row is marked COMPLETED before the next pending record is promoted. The finish
            // event is posted after that promotion.
            mLiveService.updateLiveCloud(taskId, courseId, liveId, replayTotal, replayOffset, ReplayInfo.Status.COMPLETED.ordinal());
            startLatestTask();

            MessageEvent<Integer> event = new MessageEvent<>(taskId, 1007);
            EventBus.getDefault().post(event);

            TenantConfig build = new TenantConfig.Builder()
                    .withType("LessonOfflineDownload")
                    .withEvent("Finish")
                    .withCourse("courseId:" + courseId)
                    .withLesson(replayMetas.getRoomName())
                    .withMessage(String.format("共下载 %s 个文件", (replayTotal + "")))
                    .build();
            TenantSDK.record(build);
        }

        @Override
        public void onError(DownloadTask task, EndCause cause, Exception realCause) {
            // Report at most one download error per interval
            if (mLastRecordStamp + MAX_ERROR_INTERVAL < System.currentTimeMillis()) {
                // Example: for errors at 0:00, 1:00 and 2:30, only the first and third are
                // recorded. Skipped errors leave no record, and this callback never changes the
                // stored status.
                mLastRecordStamp = System.currentTimeMillis();
                TenantConfig build = new TenantConfig.Builder()
                        .withType("LessonOfflineDownload")
                        .withEvent("Error")
                        .withCourse("courseId:" + courseId)
                        .withLesson("liveId:" + liveId)
                        .withMessage(realCause.getMessage())
                        .withRequestUrl(task.getUrl())
                        .build();
                TenantSDK.record(build);
            }
        }

        @Override
        public void onError(ReplayError replayError) {
            // The failed record is paused as a tap on it would, so a tap resumes it and the next
            // pending task gets the slot.
            mLiveService.updateLiveCloud(taskId, courseId, liveId, replayTotal, replayOffset, ReplayInfo.Status.PAUSE.ordinal());
            startLatestTask();
            TenantConfig build = new TenantConfig.Builder()
                    .withType("LessonOfflineDownload")
                    .withEvent("Error")
                    .withCourse("courseId:" + courseId)
                    .withLesson("liveId:" + liveId)
                    .withMessage(replayError.getMessage())
                    .build();
            TenantSDK.record(build);
        }

        /**
         * Promotes the record getLatestPendingTask returns by resetting it to 0 of 0 with
         * DOWNLOADING. It then reads the record back by id and starts the service, which queues a
         * new runnable for it. With no pending record, the chain stops.
         */
        private void startLatestTask() {
            LiveCloudDownloadDB latestPendingTask = mLiveService.getLatestPendingTask();
            if (latestPendingTask != null) {
                mLiveService.updateLiveCloud(latestPendingTask.id, latestPendingTask.courseId, latestPendingTask.liveId,
                        0, 0, ReplayInfo.Status.DOWNLOADING.ordinal());
                LiveCloudDownloadDB liveCloud = mLiveService.getLiveCloud(latestPendingTask.id);
                LiveCloudDownloadService.start(liveCloud.courseId, liveCloud.id, liveCloud.liveId);
            }
        }

    }

    /**
     * Non-static so that run can call the service's startDownloadTask; the ids are fixed at
     * construction.
     */
    private class LiveCloudRunnable implements Runnable {

        private final int courseId;

        private final int taskId;

        private final int liveId;

        public LiveCloudRunnable(int courseId, int taskId, int liveId) {
            this.courseId = courseId;
            this.taskId = taskId;
            this.liveId = liveId;
        }

        @Override
        public void run() {
            startDownloadTask(courseId, taskId, liveId);
        }
    }
}

/*
 * Runs lesson media downloads as a background service that lets only one lesson download at a time
 * and queues the rest. Callers start it through startDown, and onStartCommand passes the lesson to
 * startTask, which creates a per-lesson task helper keyed by lesson id in a shared SparseArray
 * guarded by mLock. Two app-local broadcasts drive progress: per-URL completion events are applied
 * to the matching task on a single worker thread, and per-lesson status events cancel, finish or
 * pause tasks and then call startDownloadLatestTask to start the next one. Other screens reach the
 * running instance through getService to pause, remove or query tasks by lesson id.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.DownloadInfoDB;
import com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.helper.NotificationDownloadUtils;
import com.weldemex.zhixiang.core.ui.cloud.download.util.DownloadResourceTaskUtil;
import com.weldemex.zhixiang.core.ui.cloud.download.util.PPTDownloadResourceTaskUtil;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.study.download.receiver.DownloadStatusReceiver;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.M3u8DownloadTaskUtil;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.PPTDownloadTaskUtil;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 媒体下载
 */
public class LessonDownloadService extends Service {
    private static final String TAG = "LessonDownloadService";

    private Context mContext;
    /**
     * Guards every write to mM3U8UtilList and every task status change made here;
     * startDownloadLatestTask calls startTask while holding it, which works because Java monitors
     * are reentrant.
     */
    private final Object mLock = new Object();
    /**
     * Created in onCreate with one core thread, so UpdateRunnable jobs run one after another in
     * the order the broadcasts arrived.
     */
    private ScheduledThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Set in onCreate and cleared in onDestroy, so getService returns null whenever the service is
     * not running.
     */
    private static LessonDownloadService mService;

    public static LessonDownloadService getService() {
        return mService;
    }

    private final IAppService mAppService = new AppServiceImpl();
    /**
     * Maps lesson id to its task helper; a task leaves it when it finishes, when it is removed, or
     * never if it is only cancelled or paused.
     */
    private SparseArray<DownloadTaskUtil> mM3U8UtilList = new SparseArray<>();

    /**
     * Handles completion of a single URL; if the status extra is missing it is treated as ERROR,
     * and the database and status work is moved onto the worker thread instead of running on the
     * main thread.
     */
    private final BroadcastReceiver mDownLoadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("download_complete_url");
            int downloadStatus = intent.getIntExtra("download_status", DownloadTaskUtil.ERROR);
            mThreadPoolExecutor.submit(new UpdateRunnable(downloadStatus, url));
        }
    };
    private IUserService mUserService = new UserServiceImpl();

    /**
     * 更新数据线程
     */
    class UpdateRunnable implements Runnable {
        private int status;
        private String url;

        public UpdateRunnable(int status, String url) {
            this.status = status;
            this.url = url;
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "run UpdateRunnable");
            // Maps the completed URL back to its lesson through the stored download record; a URL
            // with no record is ignored.
            DownloadInfoDB downloadModel = getDownloadModel(url);
            LogUtils.d(TAG, "m3u8 url download complete: " + status + " =>" + url);

            if (downloadModel == null) {
                LogUtils.d(TAG, "downloadModel is null");
                return;
            }
            DownloadTaskUtil taskUtil;
            synchronized (mLock) {
                taskUtil = mM3U8UtilList.get(downloadModel.lessonId);
                if (taskUtil == null) {
                    return;
                }
                // A cancelled task ignores late completion events, so a paused or cancelled
                // download is not pushed forward again.
                if (taskUtil.isCancel) {
                    return;
                }
                taskUtil.updateDownloadStatus(downloadModel, status);
            }

            // Runs outside the lock because it only reads user and database data and posts a
            // notification.
            updateNotifyAndCheckDownloadWaitTask(taskUtil, downloadModel.lessonId);
        }
    }

    private void cancelUpdateRun() {
        try {
            if (mThreadPoolExecutor != null) {
                // shutdown lets already queued updates finish but rejects new submissions, so a
                // completion broadcast arriving after this would make submit throw.
                mThreadPoolExecutor.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播接收者
     */
    protected DownloadStatusReceiver mDownLoadStatusReceiver = new DownloadStatusReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // A missing lessonId extra defaults to 0, and a missing status to NONE, which matches
            // none of the branches below.
            int status = intent.getIntExtra("status", DownloadTaskUtil.NONE);
            int lessonId = intent.getIntExtra("lessonId", 0);

            if (status == DownloadTaskUtil.ERROR) {
                // An error first cancels the failing task and clears its notification, then falls
                // into the next branch so the queue keeps moving.
                cancelDownloadTask(getDownloadTask(lessonId));
            }
            //暂停任务(timeout和暂停) 开始下一个任务
            if (status == DownloadTaskUtil.ERROR || status == DownloadTaskUtil.PAUSE) {
                startDownloadLatestTask();
            }
            //完成一个任务 开始下一个任务
            if (status == DownloadTaskUtil.FINISH) {
                // Completion shows a full notification and drops the task from the map before the
                // next waiting task is chosen, so the finished task is never picked again.
                completeDownTask(lessonId);
                startDownloadLatestTask();
            }
        }
    };

    /**
     * onStartCommand reads only the lesson and media type extras; the definition actually used
     * comes from the app service in getDownloadTaskUtil.
     */
    public static void startDown(Context context, LessonItemBean lessonItemBean, MediaType mediaType, int videoDefinition) {
        Intent intent = new Intent();
        intent.putExtra("lessonItemBean", lessonItemBean);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("video_definition", videoDefinition);
        intent.setClass(context, LessonDownloadService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mService = this;
        mContext = this;
        mThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        mThreadPoolExecutor.setMaximumPoolSize(1);

        registerLocalReceiver(mDownLoadCompleteReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        registerLocalReceiver(mDownLoadStatusReceiver, new IntentFilter("android.intent.action.DOWNLOAD_STATUS"));
    }

    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelUpdateRun();
        unregisterReceiver(mDownLoadCompleteReceiver);
        unregisterReceiver(mDownLoadStatusReceiver);
        mService = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // 0 equals START_STICKY_COMPATIBILITY; a null intent arrives when the system restarts
            // the service, and nothing is started for it.
            return 0;
        }
        LessonItemBean lessonItemBean = (LessonItemBean) IntentUtilsEx.getSerializableExtra(intent, "lessonItemBean");
        MediaType mediaType = (MediaType) IntentUtilsEx.getSerializableExtra(intent, "mediaType");
        startTask(lessonItemBean, mediaType);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 取消下载
     *
     * @param m3U8Util
     */
    public void cancelDownloadTask(DownloadTaskUtil m3U8Util) {
        if (m3U8Util == null) {
            LogUtils.d(TAG, "updateDownloadTaskStatus fail ");
            return;
        }
        synchronized (mLock) {
            // Cancelling under the lock keeps UpdateRunnable from applying a status to the task in
            // the middle of the cancel.
            m3U8Util.cancelDownload();
        }
        NotificationDownloadUtils.cancelById(m3U8Util.getLessonId());
    }

    /**
     * 取消下载 删除DownLoadSDK文件
     *
     * @param m3U8Util
     */
    private int removeDownloadTask(DownloadTaskUtil m3U8Util) {
        if (m3U8Util == null) {
            LogUtils.d(TAG, "updateDownloadTaskStatus fail ");
            return 0;
        }
        NotificationDownloadUtils.cancelById(m3U8Util.getLessonId());
        // Clears the notification first, then returns the helper's removal result, which callers
        // treat as success when it is above 0.
        return m3U8Util.removeDownload();
    }

    /**
     * 停止下载
     *
     * @param lessonId
     * @return
     */
    public boolean pauseDownloadTask(int lessonId) {
        DownloadTaskUtil m3U8Util = getDownloadTask(lessonId);
        try {
            // isCanPauseTask returns false for a null task, so an unknown lesson returns false
            // without touching any state.
            if (isCanPauseTask(m3U8Util)) {
                cancelDownloadTask(m3U8Util);
                synchronized (mLock) {
                    // Cancelling sets isCancel, and the PAUSE status set here leaves the task in
                    // the map so startTask can resume it later.
                    m3U8Util.setDownloadStatus(DownloadTaskUtil.PAUSE);
                }
                return true;
            }
        } catch (Exception e) {
            //处理异常m3u8状态
            e.printStackTrace();
            // Any exception while pausing marks the task ERROR and still reports true, so the
            // caller treats the lesson as stopped.
            synchronized (mLock) {
                m3U8Util.setDownloadStatus(DownloadTaskUtil.ERROR);
            }
            return true;
        }
        return false;
    }


    public boolean isCanPauseTask(DownloadTaskUtil m3U8Util) {
        return m3U8Util != null && m3U8Util.isCanPauseDownloadStatus();
    }

    /**
     * 删除下载
     *
     * @param lessonId
     * @return
     */
    public int removeDownloadTask(int lessonId) {
        DownloadTaskUtil m3U8Util = getDownloadTask(lessonId);
        //任务列表中没有
        if (m3U8Util == null) {
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                return removeDownload(lessonId);
            } else {
                return 1;
            }
        }
        // Statuses numerically at most 3 are cancelled and the next task is started; the entry is
        // dropped only when removal returned more than 0, so a failed cloud removal keeps the task
        // tracked.
        if (m3U8Util.getDownloadStatus() <= 3) {
            int result = 1;
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                result = removeDownloadTask(m3U8Util);
            }
            cancelDownloadTask(m3U8Util);
            startDownloadLatestTask();
            //移除列表
            if (result > 0) {
                synchronized (mLock) {
                    mM3U8UtilList.remove(m3U8Util.getLessonId());
                }
            }
            return result;
        } else {
            //已经在完成列表中了
            synchronized (mLock) {
                mM3U8UtilList.remove(m3U8Util.getLessonId());
            }
            boolean isPPTResourceTask = m3U8Util instanceof PPTDownloadResourceTaskUtil;
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                return removeDownloadTask(m3U8Util);
            }
            return 1;
        }
    }

    /**
     * Returns 0 without a logged-in user and 1 when the database has no download row for this user
     * and lesson; otherwise it removes the cloud resource identified by the row's resNo.
     */
    public int removeDownload(int lessonId) {
        User user = mUserService.getUserInfo();
        if (user == null) {
            return 0;
        }
        LessonDownloadDB model = RoomDatabase
                .getInstance()
                .getLessonDownloadDao()
                .getByUserIdAndLessonId(user.id, lessonId);
        if (model == null) {
            return 1;
        }
        ResourceTask.Builder builder = new ResourceTask.Builder();
        builder.setNo(model.resNo);
        return DownloadResourceTaskUtil.removeDownload(builder.build());
    }


    /**
     * 取消所有下载
     */
    public void cancelAllDownloadTask() {
        DownloadTaskUtil m3U8Util;
        int size = mM3U8UtilList.size();
        for (int i = 0; i < size; i++) {
            m3U8Util = mM3U8UtilList.valueAt(i);
            cancelDownloadTask(m3U8Util);
        }
    }

    private DownloadInfoDB getDownloadModel(String url) {
        return RoomDatabase.getInstance()
                .getDownloadInfoDao()
                .getByUrl(url);
    }

    public void startTask(LessonItemBean lessonItemBean, MediaType mediaType) {
        // Not being logged in stops everything here, which also guarantees getDownloadTaskUtil can
        // read the user id.
        if (!UserHelper.isLogin()) {
            return;
        }
        int lessonId = lessonItemBean.id;
        LogUtils.d(TAG, "m3u8 download_service onStartCommand =>" + lessonId);

        DownloadTaskUtil taskUtil = mM3U8UtilList.get(lessonId);
        //新建或加入到任务
        if (null == taskUtil) {
            // The media type must be m3u8, PaaS or ppt; getDownloadTaskUtil returns null for any
            // other type.
            taskUtil = getDownloadTaskUtil(lessonId, mediaType);
            taskUtil.initData(lessonItemBean, mediaType);
            synchronized (mLock) {
                mM3U8UtilList.put(lessonId, taskUtil);
            }
            LogUtils.d(TAG, "add m3u8 download");
        }
        // A task already starting, downloading or finished is left alone, so repeated startDown
        // calls for one lesson do not start it twice.
        if (taskUtil.getDownloadStatus() == DownloadTaskUtil.START
                || taskUtil.getDownloadStatus() == DownloadTaskUtil.DOWNING
                || taskUtil.getDownloadStatus() == DownloadTaskUtil.FINISH) {
            LogUtils.d(TAG, "m3u8 is start or finish");
            return;
        }
        synchronized (mLock) {
            // This task is known not to be START or DOWNING here, so the check finds only other
            // active lessons; if one exists this lesson waits.
            if (hasDownloadingTask()) {
                LogUtils.d(TAG, "has download");
                //添加任务 等待状态
                taskUtil.setDownloadStatus(DownloadTaskUtil.WAIT);
                return;
            }
            //设置状态为去加密中
            taskUtil.setDownloadStatus(DownloadTaskUtil.START);
        }
        NotificationDownloadUtils.createNotification(mContext, lessonItemBean.courseId, lessonId);
        taskUtil.download();
    }

    private DownloadTaskUtil getDownloadTaskUtil(int lessonId, MediaType mediaType) {
        String definition = mAppService.getDownloadVideoDefinition();
        // PaaS lessons that already have an older m3u8 cache for this user keep using the m3u8
        // helper instead of the cloud resource helper.
        if (mediaType == MediaType.m3u8 ||
                (mediaType == MediaType.PaaS && CloudSupportHelper.isDownloadOldM3U8CacheResource(mUserService.getUserInfo().id, lessonId))) {
            return new M3u8DownloadTaskUtil();
        }
        if (mediaType == MediaType.PaaS) {
            // The configured definition string is converted to the cloud player's form before
            // building the resource helper.
            return new DownloadResourceTaskUtil(CloudSupportHelper.convertDefinition(definition));
        }
        if (mediaType == MediaType.ppt) {
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                return new PPTDownloadResourceTaskUtil();
            } else {
                return new PPTDownloadTaskUtil();
            }
        }
        return null;
    }

    /**
     * Counts only START and DOWNING as active; WAIT, PAUSE and other statuses do not block a new
     * download.
     */
    private boolean hasDownloadingTask() {
        boolean isHasTask = false;
        DownloadTaskUtil m3U8Util;
        for (int i = 0; i < mM3U8UtilList.size(); i++) {
            m3U8Util = mM3U8UtilList.valueAt(i);
            if (m3U8Util.getDownloadStatus() == DownloadTaskUtil.START
                    || m3U8Util.getDownloadStatus() == DownloadTaskUtil.DOWNING) {
                isHasTask = true;
                break;
            }
        }
        return isHasTask;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public DownloadTaskUtil getDownloadTask(int lessonId) {
        DownloadTaskUtil result = null;
        // Returns null both for an empty map and for a lesson with no task.
        if (mM3U8UtilList != null && mM3U8UtilList.size() != 0) {
            result = mM3U8UtilList.get(lessonId);
        }
        return result;
    }

    /**
     * 获取当前下载内部状态
     *
     * @param lessonId
     * @return 当前状态
     */
    public int getTaskStatus(int lessonId) {
        DownloadTaskUtil m3U8Util = getDownloadTask(lessonId);
        if (m3U8Util == null) {
            // -1 marks a lesson the service does not track, separate from every status value the
            // helpers report.
            return -1;
        } else {
            return m3U8Util.getDownloadStatus();
        }
    }

    /**
     * 更新通知和下个任务
     *
     * @param m3U8Util
     * @param lessonId
     */
    private void updateNotifyAndCheckDownloadWaitTask(DownloadTaskUtil m3U8Util, int lessonId) {
        // Despite the name this only refreshes the progress notification; picking the next task is
        // done by the status receiver.
        User user = mUserService.getUserInfo();
        if (null == user) {
            return;
        }
        String lessonTitle = m3U8Util.getLessonTitle();
        DownloadTaskDbModel m3U8Model = DownloadTaskUtil.queryM3U8Model(user.id, m3U8Util.getLessonId(), DownloadTaskUtil.ALL);

        if (m3U8Model == null) {
            ///数据库中找不到
            return;
        }
        // Progress is shown only while incomplete: with totalNum 10 and downNum 3 it passes 10 and
        // 3, while 10 of 10 shows nothing and is left to completeDownTask.
        if (m3U8Model.downNum != m3U8Model.totalNum) {
            LogUtils.d(TAG, "showNotification " + lessonId);
            NotificationDownloadUtils.showNotification(mContext, lessonId, lessonTitle,
                    m3U8Model.totalNum, m3U8Model.downNum);
        }
    }

    /**
     * 完成一个任务并移除
     *
     * @param lessonId
     */
    private void completeDownTask(int lessonId) {
        LogUtils.d(TAG, "showCompleteNotification " + lessonId);
        LogUtils.d(TAG, "======================================================================");
        DownloadTaskUtil m3U8Util = mM3U8UtilList.get(lessonId);
        if (null == m3U8Util) {
            return;
        }
        // Passing 1 and 1 as total and done makes the notification show the lesson as complete
        // whatever the real counts were.
        NotificationDownloadUtils.showNotification(mContext, lessonId, m3U8Util.getLessonTitle(), 1, 1);
        synchronized (mLock) {
            mM3U8UtilList.remove(m3U8Util.getLessonId());
        }
    }

    /**
     * 开始等待中的下一个任务
     */
    public void startDownloadLatestTask() {
        synchronized (mLock) {
            SparseArray<DownloadTaskUtil> latestTask = new SparseArray<>();

            // Collects NONE, START and WAIT tasks; SparseArray keeps keys in ascending order, so
            // the lowest lesson id comes first.
            for (int i = 0; i < mM3U8UtilList.size(); i++) {
                int lessonId = mM3U8UtilList.keyAt(i);
                DownloadTaskUtil downloadTask = mM3U8UtilList.valueAt(i);
                if (downloadTask.getDownloadStatus() == DownloadTaskUtil.NONE
                        || downloadTask.getDownloadStatus() == DownloadTaskUtil.START
                        || downloadTask.getDownloadStatus() == DownloadTaskUtil.WAIT) {
                    latestTask.put(lessonId, downloadTask);
                }
            }
            int waitCount = latestTask.size();
            if (waitCount == 0) {
                return;
            }
            // Math.min with 1 means at most one task is handed to startTask per call, e.g. three
            // waiting lessons with ids 12, 30 and 45 start only lesson 12.
            int limitCount = Math.min(waitCount, 1);
            DownloadTaskUtil downloadTask;
            for (int i = 0; i < limitCount; i++) {
                downloadTask = latestTask.valueAt(i);
                if (downloadTask != null) {
                    // startTask re-checks the status, so a task that is already START returns
                    // there without a second download.
                    startTask(downloadTask.getLessonItemBean(), downloadTask.getMediaType());
                }
            }
        }

    }

}

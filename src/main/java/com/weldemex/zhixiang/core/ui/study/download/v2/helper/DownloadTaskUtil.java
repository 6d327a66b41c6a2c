/*
 * Runs a lesson's media download as a queue of source urls fetched one at a time on a
 * single-thread scheduled executor, and records progress in the Room tables for lessons, media,
 * media urls and in-flight downloads. A subclass fills the queue and builds the local playlist;
 * download() then calls its startDownload, which calls batchPrepareDownload to pull the first
 * items. Each DownloadRunnable records its url in DownloadInfoDB and fetches into a temp file.
 * Results come back through updateDownloadStatus, which saves the file, marks the url row FINISH
 * and pulls the next item until the finished count reaches the total. Every status change is
 * broadcast with the lesson id.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.cloud.manager.DownloadInfo;
import com.weldemex.cloud.manager.DownloadStatusUtils;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.commonlib.utils.EncryptUtils;
import com.weldemex.zhixiang.commonlib.utils.FileIOUtils;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.M3U8File;
import com.weldemex.zhixiang.core.bean.study.download.db.DownloadInfoDB;
import com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.cloud.download.util.PPTDownloadResourceTaskUtil;
import com.weldemex.zhixiang.core.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载帮助类
 */
public abstract class DownloadTaskUtil {

    public static final    String TAG    = "DownloadTaskUtil";
    /**
     * Passed as a status to mean "any status", which skips the status filter in queryM3U8Model and
     * getM3U8ModelList.
     */
    public static final    int    ALL    = -1;
    public static final    int    NONE   = 0;
    public static final    int    FINISH = 1;
    public static final    int    START  = 2;
    public static final    int    DOWNING= 3;
    public static final    int    ERROR  = 4;
    public static final    int    PAUSE  = 5;
    public static final    int    WAIT   = 6;//排队中

    /**
     * How many queue items batchPrepareDownload pulls at once; the executor has one thread, so
     * these run one after another.
     */
    public static final    int    PREPARE_DOWNLOAD_COUNT = 3;
    /**
     * Read from the token's user info in the constructor; every lesson-row query is keyed by this
     * id plus mLessonId.
     */
    protected int mUserId;
    private WeldemexApp mApp;
    private int mDownloadStatus = NONE;
    /**
     * Counts ERROR reports in updateDownloadStatus; the 21st ERROR ends the task and the count
     * resets to 0, as it also does in initDownloadEnv and clearDownloadEnv.
     */
    private volatile int mTimeOutCount;
    //目标地址 当前站点
    protected String         mTargetHost;
    //下载任务序列
    protected Queue<DownloadItem> mDownloadQueue;
    //线程池
    protected ScheduledThreadPoolExecutor mThreadPoolExecutor;
    /**
     * Scheduled downloads, kept so cancelDownload can interrupt them; reads and writes happen
     * under mLock.
     */
    private   ArrayList<Future> mFutures;
    private   SqliteUtil        mSqliteUtil;
    protected int               mLessonId;
    protected int               mMediaId;
    protected int               mCourseId;
    protected String            mLessonTitle;
    /**
     * Set before cancelDownload takes mLock, so the runnable, getResourceFromNet and
     * updateDownloadStatus see it without waiting for the lock.
     */
    public volatile boolean    isCancel;
    /**
     * Set only when a PPTDownloadResourceTaskUtil fails to mark a finished url row.
     */
    public boolean  mDownloadTokenInvalid;
    //提供的锁
    private   Object            mLock = new Object();
    protected MediaType         mMediaType;
    protected LessonItemBean    mLessonItemBean;


    /**
     * Builds the queue and executor at once; download() calls initDownloadEnv again, which
     * rebuilds them only if clearDownloadEnv has nulled them.
     */
    public DownloadTaskUtil() {
        mApp = WeldemexApp.app;
        mUserId = ApiTokenUtils.getUserInfo().id;
        mTargetHost = mApp.domain;
        initDownloadEnv();
        mSqliteUtil = SqliteUtil.getUtil(mApp);
    }

    public LessonItemBean getLessonItemBean() {
        return mLessonItemBean;
    }

    public int getMediaId() {
        return mMediaId;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    public int getCourseId() {
        return mCourseId;
    }

    public int getLessonId() {
        return mLessonId;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        setDownloadStatus(downloadStatus, true);
    }

    public String getLessonTitle() {
        return mLessonTitle;
    }

    /**
     * Copies the lesson, media and course ids from the bean; download and every DB step use these
     * ids, so this must run first.
     */
    public void initData(LessonItemBean lessonItemBean, MediaType mediaType) {
        this.mLessonItemBean = lessonItemBean;
        this.mMediaType = mediaType;
        this.mMediaId = lessonItemBean.mediaId;
        this.mLessonId = lessonItemBean.id;
        this.mCourseId = lessonItemBean.courseId;
    }

    /**
     * Clears the cancel flag and rebuilds the queue and executor that cancelDownload or a finished
     * task dropped, then hands control to the subclass.
     */
    public void download() {
        isCancel = false;
        initDownloadEnv();
        Log.d(TAG, "download lesson: " + mLessonId);
        startDownload();
    }

    protected abstract void startDownload();

    /**
     * Links the lesson row to mMediaId and writes the media row with status NONE, the source count
     * and the remote playlist.
     */
    protected void saveMediaData(int totalNum, String playlist) {
        RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(mUserId, mLessonId, mMediaId);
        MediaDownloadDB mediaDownloadDB = new MediaDownloadDB(mMediaId, mMediaType);
        mediaDownloadDB.status = NONE;
        mediaDownloadDB.totalNum = totalNum;
        mediaDownloadDB.playList = playlist;
        RoomDatabase.getInstance().getMediaDownloadDao().save(mediaDownloadDB);
    }

    /**
     * Each source gets one url row with status NONE; once it is FINISH, getDownloadFinishSourceMap
     * counts it toward downNum.
     */
    protected void saveMediaSourceData(int mediaId, String sourceUrl) {
        MediaDownloadUrlDB mediaUrlDownloadDB = new MediaDownloadUrlDB(mediaId);
        mediaUrlDownloadDB.url = EncryptUtils.md5(sourceUrl);
        mediaUrlDownloadDB.status = NONE;
        RoomDatabase.getInstance().getMediaDownloadUrlDao().save(mediaUrlDownloadDB);
    }

    protected MediaDownloadDB getMediaDownloadDB() {
        return RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(mMediaId);
    }

    //检查未完成的媒体下载，已处理返回true
    protected boolean checkUnFinishMedia() {
        // Returns true when the task was finished or resumed here, and false when there is nothing
        // to resume.
        DownloadTaskDbModel downloadTaskModel = RoomDatabase.getInstance()
                                                            .getLessonDownloadDao()
                                                            .getDownloadTaskModelByUserIdAndLessonId(mUserId, mLessonId);
        // The lesson row points at another media id, for example 0 from a placeholder row. An
        // existing media row for mMediaId is reused only if it is PaaS or has a playlist.
        if (downloadTaskModel.mediaId != mMediaId) {
            LogUtils.d(TAG, "checkUnFinishMedia: " + downloadTaskModel.mediaId + "=>" + mMediaId);
            MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance()
                                                          .getMediaDownloadDao()
                                                          .getByMediaId(mMediaId);
            if (mediaDownloadDB != null
                    && (mediaDownloadDB.mediaType == MediaType.PaaS || !TextUtils.isEmpty(mediaDownloadDB.playList))) {
                RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(mUserId, mLessonId, mMediaId);
                // The media was fully fetched under another lesson, so this lesson is relinked and
                // reported FINISH without downloading.
                if (mediaDownloadDB.status == FINISH) {
                    LogUtils.d(TAG, "media finish");
                    clearDownloadEnv();
                    setDownloadStatus(FINISH);
                    LogUtils.d(TAG, "completeTask");
                    LogUtils.d(TAG, "====================================================================");
                } else {
                    LogUtils.d(TAG, "continue download media");
                    addUnFinishSourceToQueue(mediaDownloadDB.playList);
                    batchPrepareDownload();
                }
                return true;
            }
            return false;
        }
        if (downloadTaskModel.status == FINISH) {
            LogUtils.d(TAG, "media finish");
            clearDownloadEnv();
            setDownloadStatus(FINISH);
            LogUtils.d(TAG, "completeTask");
            LogUtils.d(TAG, "====================================================================");
        } else {
            // No stored playlist means no source list to resume from.
            if (TextUtils.isEmpty(downloadTaskModel.playList)) {
                return false;
            }
            LogUtils.d(TAG, "continue download media");
            // getM3U8FileFromPlayList returns null in this class, so the shortcut below runs only
            // if a subclass overrides it. Example: 1 key with a localhost url plus 9 urls against
            // totalNum 10 marks the media FINISH.
            M3U8File m3U8File = getM3U8FileFromPlayList(downloadTaskModel.playList);
            //key已指向本地地址且资源数等于总数时，视为已下载完成
            if (m3U8File != null && m3U8File.keyList != null
                    && m3U8File.keyList.toString().contains("localhost:")
                    && m3U8File.keyList.size() + (m3U8File.urlList != null ? m3U8File.urlList.size() : 0)
                    == downloadTaskModel.totalNum
                    && downloadTaskModel.mediaId > 0) {
                RoomDatabase.getInstance()
                            .getMediaDownloadDao()
                            .updateDownNumAndStatus(downloadTaskModel.totalNum, FINISH, downloadTaskModel.mediaId);
                setDownloadStatus(FINISH);
                return true;
            }
            // The subclass re-queues the sources not yet finished, and three of them are started.
            addUnFinishSourceToQueue(downloadTaskModel.playList);
            batchPrepareDownload();
        }
        return true;
    }

    protected abstract void initDownloadSource();

    protected abstract void addDownloadSourceToQueue();

    public abstract void addUnFinishSourceToQueue(String playList);

    public abstract File createLocalSourcePath();

    public abstract String createLocalPlayList(DownloadTaskDbModel downloadModel) throws FileNotFoundException;

    /**
     * Default parse result is null, which turns off the completed-playlist shortcut in
     * checkUnFinishMedia.
     */
    protected M3U8File getM3U8FileFromPlayList(String playList) {
        return null;
    }

    /**
     * Records an in-flight download by url and type; removeDownloadInfoDB later finds the row by
     * the same pair and deletes it.
     */
    private void insertM3U8SourceDownloadId(String downUrl, String type, int lessonId, int mediaId) {
        DownloadInfoDB downloadM3UModel = new DownloadInfoDB(downUrl, type);
        downloadM3UModel.lessonId = lessonId;
        downloadM3UModel.mediaId = mediaId;
        RoomDatabase.getInstance().getDownloadInfoDao().save(downloadM3UModel);
    }

    /**
     * Report handler for one source. FINISH moves on to saving; any other status puts the item
     * back on the queue and pulls the next one. Reports after cancel are dropped.
     */
    public void updateDownloadStatus(DownloadInfoDB downloadModel, int status) {
        if (isCancel) {
            return;
        }
        if (status == ERROR) {
            mTimeOutCount++;
        }
        if (status == FINISH) {
            updateDownloadFinish(downloadModel);
            return;
        }
        // Example: the first 20 ERROR reports each re-queue their item; on the 21st the count is
        // 21, the task goes to ERROR and the item is not re-queued.
        if (mTimeOutCount > 20) {
            setDownloadStatus(ERROR);
            mTimeOutCount = 0;
            return;
        }
        mDownloadQueue.add(new DownloadItem(downloadModel.type, downloadModel.url));
        prepareDownload();
    }

    public int removeDownload(){

        return 0;
    }

    public void removeDownloadInfoDB(String url, String type) {
        DownloadInfoDB downloadM3UModel = getDownloadModel(url, type);
        if (downloadM3UModel != null) {
            Log.d(TAG, "removeDownloadInfoDB:");
            RoomDatabase.getInstance()
                        .getDownloadInfoDao()
                        .delete(downloadM3UModel);
        }
    }

    private DownloadInfoDB getDownloadModel(String url, String type) {
        return RoomDatabase.getInstance()
                           .getDownloadInfoDao()
                           .getByUrlAndType(url, type);
    }

    /**
     * A save or copy failure ends the task in ERROR before the url row is touched, so that source
     * is not counted as done.
     */
    private void updateDownloadFinish(DownloadInfoDB downloadModel) {
        Log.d(TAG, "call updateDownloadFinish()=>" + EncryptUtils.md5(downloadModel.url));
        try {
            saveM3u8UrlDataToLocal(downloadModel);
            removeDownloadInfoDB(downloadModel.url, downloadModel.type);
        } catch (Exception e) {
            Log.d(TAG, "copy file error");
            setDownloadStatus(ERROR);
            return;
        }
        // The url row is keyed by the md5 of the source url, the same hash saveMediaSourceData
        // stored. A result of 0 means no row matched, and the task ends in
        // ERROR instead of advancing.
        int status = RoomDatabase.getInstance()
                                 .getMediaDownloadUrlDao()
                                 .updateStatus(FINISH, EncryptUtils.md5(downloadModel.url));
        Log.d(TAG, "update m3u8 src status:  " + status);
        // Example: with totalNum 10, the 9th finished url leads to another prepareDownload; the
        // 10th makes downNum equal totalNum and goes to completeTask. A null model also just pulls
        // the next item.
        if (status > 0) {
            //需要查询 下载单个src 的状态
            DownloadTaskDbModel m3U8DbModel = updateM3U8DownloadNum();
            if (m3U8DbModel != null) {
                Log.d(TAG, "updateM3U8DownloadNum:  " + m3U8DbModel.downNum + "/" + m3U8DbModel.totalNum);
            }
            if (m3U8DbModel == null || m3U8DbModel.downNum != m3U8DbModel.totalNum) {
                prepareDownload();
                return;
            }
            completeTask(m3U8DbModel);

        } else {
            // Marks the token flag only for the PPT resource subclass; every subclass then ends in
            // ERROR.
            if(this instanceof PPTDownloadResourceTaskUtil){
                mDownloadTokenInvalid = true;
            }
            setDownloadStatus(ERROR);
        }
    }

    /**
     * Swaps in the local playlist built by the subclass and marks the media row FINISH with
     * downNum set to totalNum. Any exception, including a missing media row, ends in ERROR
     * instead.
     */
    private void completeTask(DownloadTaskDbModel m3U8DbModel) {
        try {
            String localPlayList = createLocalPlayList(m3U8DbModel);
            Log.d(TAG, "completeTask=>" + localPlayList);
            MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance()
                                                          .getMediaDownloadDao()
                                                          .getByMediaId(mMediaId);
            mediaDownloadDB.status = FINISH;
            mediaDownloadDB.downNum = mediaDownloadDB.totalNum;
            mediaDownloadDB.playList = localPlayList;
            RoomDatabase.getInstance()
                       .getMediaDownloadDao()
                       .update(mediaDownloadDB);
            clearDownloadEnv();
            setDownloadStatus(FINISH);
            Log.d(TAG, "completeTask");
            Log.d(TAG, "====================================================================");
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            setDownloadStatus(ERROR);
        }
    }

    /**
     * Keys are kept in the SqliteUtil cache table "m3u8_key" under "ext_x_key/" plus the url hash,
     * not as files; this always reports success.
     */
    private boolean saveKey(String name, String key) {
        mSqliteUtil.saveLocalCache("m3u8_key", "ext_x_key/" + name, key);
        return true;
    }

    //保存下载完成的资源到本地
    private void saveM3u8UrlDataToLocal(DownloadInfoDB downloadModel) throws FileNotFoundException {
        // The temp file and the saved copy share one name, the hash of the url, so a source is
        // found again by its url alone.
        boolean isSave = false;

        Log.d(TAG, "saveM3u8UrlDataToLocal: " + downloadModel.type);

        String fileName = EncryptUtils.md5(downloadModel.url);

        File targetFile = findDownloadFileByName(fileName);

        Log.d(TAG, "targetFile:" + targetFile);

        // A "key" item is read as UTF-8 text and stored with saveKey; every other type is copied
        // into the subclass's local folder.
        if ("key".equals(downloadModel.type)) {

            StringBuilder stringBuilder = FileIOUtils.readFile(targetFile.getAbsolutePath(), "utf-8");

            if (stringBuilder != null) {
                isSave = saveKey(fileName, stringBuilder.toString());
            }

        } else {
            isSave = copyFile(fileName, targetFile);
        }
        Log.d(TAG, "isSave " + isSave);
        // The exception reaches updateDownloadFinish, which sets ERROR; the temp file is deleted
        // only after a successful save.
        if (!isSave) {
            throw new IllegalArgumentException("copy file error");
        }
        targetFile.delete();
    }

    private void sendBroadcast(int downloadStatus) {
        sendBroadcast(mApp, mLessonId, downloadStatus);
    }

    /**
     * Synchronized so concurrent finish reports do not interleave their count-and-write. The count
     * comes from queryM3U8Model, which recounts FINISH url rows, and is written to the media row.
     */
    private synchronized DownloadTaskDbModel updateM3U8DownloadNum() {
        DownloadTaskDbModel m3U8DbModel = queryM3U8Model(mUserId, mLessonId, ALL);
        if (m3U8DbModel == null) {
            return null;
        }
        RoomDatabase.getInstance()
                               .getMediaDownloadDao()
                               .updateDownNum(m3U8DbModel.downNum, mMediaId);
        // A cancel between the url update and here keeps the DOWNING broadcast from going out over
        // the cancellation.
        if (!isCancel) {
            setDownloadStatus(DOWNING);
        }
        return m3U8DbModel;
    }

    //对下载状态进行更新
    public void setDownloadStatus(int status, boolean isSend) {
        // The status is stored even when isSend is false; only the broadcast is skipped.
        mDownloadStatus = status;
        if (isSend) {
            sendBroadcast(mDownloadStatus);
        }
    }
    /**
     * True for NONE, START, DOWNING, WAIT and any other value that is not FINISH, ERROR or PAUSE.
     */
    public boolean isCanPauseDownloadStatus(){
        return getDownloadStatus()!=FINISH&&getDownloadStatus()!=ERROR&&getDownloadStatus()!=PAUSE;
    }

    //取消下载
    public void cancelDownload() {
        // Set before taking the lock, so a runnable that has not started returns at its own check.
        isCancel = true;
        // cancel(true) interrupts a running download; the list is cleared so initDownloadEnv can
        // build a fresh executor after a restart.
        synchronized (mLock) {
            if (!CollectionUtils.isEmpty(mFutures)) {
                for (Future future : mFutures) {
                    future.cancel(true);
                }
                mFutures.clear();
            }
            clearDownloadEnv();
        }
    }

    /**
     * Drops the queue and executor instead of keeping them empty, so prepareDownload and
     * getResourceFromNet return early and download() must rebuild them. mFutures is kept.
     */
    protected void clearDownloadEnv() {

        if (mDownloadQueue != null) {
            mDownloadQueue.clear();
        }

        // purge removes cancelled jobs still waiting; shutdown lets a running job end but accepts
        // no new ones.
        if (mThreadPoolExecutor != null) {
            mThreadPoolExecutor.purge();
            mThreadPoolExecutor.shutdown();
        }

        mThreadPoolExecutor = null;
        mDownloadQueue = null;
        mTimeOutCount = 0;
    }

    //赋予下载条件
    private void initDownloadEnv() {
        // Rebuilds only when something is missing, so a second call during a running download
        // keeps the current queue and executor.
        if (mFutures != null && mDownloadQueue != null && mThreadPoolExecutor != null) {
            return;
        }
        mFutures = new ArrayList<>();
        mTimeOutCount = 0;

        mDownloadQueue = new ArrayDeque<DownloadItem>();

        // A single thread makes sources download one at a time, whatever number
        // batchPrepareDownload schedules.
        mThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        mThreadPoolExecutor.setMaximumPoolSize(1);
    }

    //从网络下载资源
    private void getResourceFromNet(String downUrl, String type) {
        Log.d(TAG, "getResourceFromNet:=>" + downUrl);
        if (isCancel) {
            return;
        }
        // Rechecks under the lock because cancelDownload may have nulled the executor between the
        // first check and here.
        synchronized (mLock) {
            if (isCancel || mThreadPoolExecutor == null) {
                return;
            }
            // The 1 ms delay schedules the runnable through the executor's queue; the returned
            // future goes into mFutures for cancelDownload.
            ScheduledFuture<?> schedule = mThreadPoolExecutor.schedule(
                    new DownloadRunnable(type, downUrl), 1,
                    TimeUnit.MILLISECONDS);
            mFutures.add(schedule);
        }
    }

    protected void batchPrepareDownload() {
        for (int i = 0; i < PREPARE_DOWNLOAD_COUNT; i++) {
            prepareDownload();
        }
    }

    /**
     * Pulls at most one item; a null or empty queue, as after clearDownloadEnv, does nothing.
     */
    private void prepareDownload() {
        Log.d(TAG, "prepareDownload: " + (mDownloadQueue == null ? 0 : mDownloadQueue.size()));
        if (mDownloadQueue == null || mDownloadQueue.isEmpty()) {
            return;
        }
        DownloadItem downloadItem = mDownloadQueue.poll();
        if (downloadItem != null) {
            getResourceFromNet(downloadItem.url, downloadItem.type);
        }
    }

    /*
    下载任务 新线程
     */
    class DownloadRunnable implements Runnable {

        /**
         * Runs on the executor thread: checks cancel and network, records the in-flight row, then
         * downloads into the temp file named by the url hash.
         */
        public String type;
        public String url;

        public DownloadRunnable(String type, String url) {
            this.type = type;
            this.url = url;
        }

        @Override
        public void run() {
            if (isCancel) {
                return;
            }
            // Without network the whole task goes to ERROR at once, not through the 20-error
            // count.
            if (!AppUtil.isNetAvailable(mApp)) {
                setDownloadStatus(ERROR);
                return;
            }
            String fileName = EncryptUtils.md5(url);
            // The row is written before the download starts, so a finish report can find and
            // delete it by url and type.
            insertM3U8SourceDownloadId(url, type, mLessonId, mMediaId);
            new LessonHttpClientDownloadHelper(mApp)
                    .download(findDownloadFileByName(fileName), url);
        }
    }

    /**
     * Temp location that the runnable writes to and that saveM3u8UrlDataToLocal reads from.
     */
    private File findDownloadFileByName(String fileName) {
        return PathHelper.getTempDownloadFile(fileName);
    }

    //拷贝到指定的位置
    protected boolean copyFile(String fileName, File targetFile) throws FileNotFoundException {

        // A null folder from the subclass makes the copy fail, which updateDownloadFinish turns
        // into ERROR.
        File file = createLocalSourceFile(fileName);
        if (file == null) {
            Log.d(TAG, "file is not exists=>" + fileName);
            return false;
        }
        Log.d(TAG, "copyFile: " + file.getAbsolutePath());
        return FileIOUtils.writeFile(file, new FileInputStream(targetFile));
    }

    protected File createLocalSourceFile(String fileName) {

        File m3u8LocalSourceFolder = createLocalSourcePath();
        if (m3u8LocalSourceFolder == null) {
            return null;
        }

        return new File(m3u8LocalSourceFolder, fileName);
    }

    /**
     * 获取视频数据
     * @param userId   用户id
     * @param lessonId 课时id
     * @param status   下载状态，见{@link DownloadTaskUtil}中的常量，ALL 表示不限
     * @return DownloadTaskDbModel
     */
    public static DownloadTaskDbModel queryM3U8Model(int userId, int lessonId, int status) {
        // Reads the lesson row, checks the status filter, then overwrites downNum with a fresh
        // count.
        DownloadTaskDbModel m3U8DbModel = RoomDatabase.getInstance()
                                                      .getLessonDownloadDao()
                                                      .getDownloadTaskModelByUserIdAndLessonId(userId, lessonId);
        if (m3U8DbModel == null) {
            return null;
        }
        // ALL skips the status filter.
        if (status != ALL && m3U8DbModel.status != status) {
            return null;
        }
        LinkedHashMap<String, Integer> downloadFinishSourceMap = getDownloadFinishSourceMap(userId, lessonId);
        // downNum is the number of distinct finished url hashes for the lesson, not the stored
        // value; for example, 7 FINISH url rows give downNum 7.
        m3U8DbModel.downNum = downloadFinishSourceMap == null ? 0 : downloadFinishSourceMap.size();
        return m3U8DbModel;
    }

    /**
     * Builds a map from lesson id to model and reconciles models that have a resNo with the
     * external download queue from DownloadStatusUtils.
     */
    public static SparseArray<DownloadTaskDbModel> getM3U8ModelList(int[] lessonIds, int userId, int status) {
        SparseArray<DownloadTaskDbModel> m3U8Models = new SparseArray<>();
        List<DownloadTaskDbModel> list;
        // Only ALL and FINISH are queried as given; any other status is queried as NONE.
        if (status == ALL) {
            list = RoomDatabase.getInstance()
                               .getLessonDownloadDao()
                               .getM3U8DbModelByUserIdAndLessonIds(userId, lessonIds);
        } else {
            if (status == FINISH) {
                list = RoomDatabase.getInstance()
                                   .getLessonDownloadDao()
                                   .getM3U8DbModelByUserIdAndLessonIdsAndStatus(userId, lessonIds, status);
            } else {
                int[] ss = {NONE};
                list = RoomDatabase.getInstance()
                                   .getLessonDownloadDao()
                                   .getM3U8DbModelByUserIdAndLessonIdsAndStatus(userId, lessonIds, ss);
            }
        }
        //根据resNo 查询下载队列
        HashMap<String, DownloadInfo> downloadInfos = DownloadStatusUtils.getAllM3U8DownloadInfoByResNo(getAllResNoByM3u8ModelList(list));
        for (DownloadTaskDbModel m3U8DbModel : list) {
            if (downloadInfos != null && downloadInfos.size() > 0 && !StringUtils.isEmpty(m3U8DbModel.resNo)) {
                if (downloadInfos.get(m3U8DbModel.resNo) != null) {
                    // Example: totalLength 100 and offset 100 means FINISH and the row is left
                    // alone. Offset 40 writes downNum 40 with PAUSE to the media row and to the
                    // returned model. Both lengths are cast to int before comparing.
                    int currentOffset = (int) downloadInfos.get(m3U8DbModel.resNo).getCurrentOffset();
                    //如果resNo存在下载队列则按照两种情况进行处理：
                    // 1. 若下载进度相等则视为下载完成，不更新本地数据
                    // 2. 若下载进度不相等则更新本地数据为暂停下载状态
                    int downloadStatus = (int) downloadInfos.get(m3U8DbModel.resNo).getTotalLength() == currentOffset ? FINISH : PAUSE;
                    if (downloadStatus != FINISH && m3U8DbModel.mediaId > 0) {
                        RoomDatabase.getInstance()
                                    .getMediaDownloadDao()
                                    .updateDownNumAndStatus(currentOffset, PAUSE, m3U8DbModel.mediaId);
                        m3U8DbModel.downNum = currentOffset;
                        m3U8DbModel.status = downloadStatus;
                    }
                    m3U8Models.put(m3U8DbModel.lessonId, m3U8DbModel);
                    continue;
                }
            }

            // A model with a resNo that is not in the external queue, and with a real media id, is
            // reset to 0 and PAUSE and left out of the result. With mediaId of 0 or less it is
            // kept.
            if (!StringUtils.isEmpty(m3U8DbModel.resNo) && m3U8DbModel.mediaId > 0) {
                RoomDatabase.getInstance()
                            .getMediaDownloadDao()
                            .updateDownNumAndStatus(0, PAUSE, m3U8DbModel.mediaId);
                continue;
            }

            m3U8Models.put(m3U8DbModel.lessonId, m3U8DbModel);
        }

        return m3U8Models;
    }

    private static String[] getAllResNoByM3u8ModelList(List<DownloadTaskDbModel> m3U8DbModelList) {
        // Sized to the whole list; non-empty resNo values are packed at the front and any
        // remaining slots stay null.
        String[] resNos = new String[m3U8DbModelList.size()];
        int i = 0;
        for (DownloadTaskDbModel m3U8DbModel : m3U8DbModelList) {
            if (!StringUtils.isEmpty(m3U8DbModel.resNo)) {
                resNos[i] = m3U8DbModel.resNo;
                i++;
            }
        }
        return resNos;
    }

    /**
     * Stops the running task, deletes the lesson row, and removes the media row and its files only
     * when no other lesson row still uses that media.
     */
    public static void deleteDownloadLesson(int userId, int lessonId, int mediaId, MediaType mediaType, String resNo) {
        LogUtils.d(TAG, "deleteDownloadLesson: " + lessonId);
        LessonDownloadService lessonDownloadService = LessonDownloadService.getService();
        if (lessonDownloadService != null) {
            lessonDownloadService.removeDownloadTask(lessonId);
        }
        int count = RoomDatabase.getInstance()
                                .getLessonDownloadDao()
                                .deleteByUserIdAndLessonId(userId, lessonId);
        // A count of 0 means no lesson row existed, so the shared media is not touched.
        if (count > 0) {
            if (CollectionUtils.isEmpty(RoomDatabase.getInstance().getLessonDownloadDao().getByMediaId(mediaId))) {
                Log.d(TAG, "deleteByMediaId==>" + RoomDatabase.getInstance()
                                                              .getMediaDownloadDao()
                                                              .deleteByMediaId(mediaId));
                // The file delete needs a real media id and a type to build the cache path;
                // without them only the media row is deleted.
                if (mediaId > 0&&mediaType!=null) {
                    FileUtils.delete(new CacheHelper().getMediaFilePath(mediaId, mediaType, resNo));
                }
            }
        }
    }

    /**
     * Upserts the lesson row (updating only courseId if it exists), then returns a new model with
     * status NONE built in memory, not read from the DB.
     */
    public static DownloadTaskDbModel saveDownloadTaskModel(Context context, int lessonId, int userId, int courseId, MediaType mediaType) {
        LessonDownloadDB lessonDownloadDB = RoomDatabase.getInstance()
                                                        .getLessonDownloadDao()
                                                        .getByUserIdAndLessonId(userId, lessonId);
        if (lessonDownloadDB != null) {
            lessonDownloadDB.courseId = courseId;
            RoomDatabase.getInstance().getLessonDownloadDao().update(lessonDownloadDB);
        } else {
            lessonDownloadDB = new LessonDownloadDB().from(userId, courseId, lessonId);
            RoomDatabase.getInstance().getLessonDownloadDao().save(lessonDownloadDB);
        }
        // A lesson with no linked media gets a media row with id 0 of the given type;
        // saveMediaData later links the real media id.
        if(lessonDownloadDB.mediaId<=0){
            final MediaDownloadDB mediaDownloadDB = new MediaDownloadDB(0, mediaType);
            RoomDatabase.getInstance().getMediaDownloadDao().save(mediaDownloadDB);
        }
        // Deletes the course's empty record for this user now that the course has a lesson queued.
        RoomDatabase.getInstance().getCourseEmptyDao().deleteByUserIdAndCourseId(userId, courseId);
        DownloadTaskDbModel m3U8DbModel = new DownloadTaskDbModel();
        m3U8DbModel.status = NONE;
        m3U8DbModel.courseId = courseId;
        m3U8DbModel.lessonId = lessonId;
        m3U8DbModel.userId = userId;
        // Broadcasts NONE so listeners show the lesson as added.
        sendBroadcast(context, lessonId, NONE);
        return m3U8DbModel;
    }

    /**
     * 获取视频文件下载完成列表
     */
    public static LinkedHashMap<String, Integer> getDownloadFinishSourceMap(int userId, int lessonId) {
        // Keyed by url hash, so duplicate finished rows count once; LinkedHashMap keeps the DAO's
        // row order.
        LinkedHashMap<String, Integer> m3u8Map = new LinkedHashMap<String, Integer>();
        List<MediaDownloadUrlDB> mediaDownloadDBList = RoomDatabase.getInstance()
                                                                   .getLessonDownloadDao()
                                                                   .getM3U8DbModelByUserIdAndLessonId(userId,
                                                                           lessonId, FINISH);
        for (MediaDownloadUrlDB mediaDownloadDB : mediaDownloadDBList) {
            m3u8Map.put(mediaDownloadDB.url, mediaDownloadDB.mediaId);
        }
        return m3u8Map;
    }

    /**
     * 视频下载状态发送广播
     */
    public static void sendBroadcast(Context context, int lessonId, int status) {
        // Listeners read the extras "lessonId" and "status", which carry one of the status
        // constants above.
        Intent intent = new Intent("android.intent.action.DOWNLOAD_STATUS");
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("status", status);
        context.sendBroadcast(intent);
    }

    /**
     * Queue entry; type "key" sends the finished file to saveKey, and any other type is copied as
     * a file.
     */
    public class DownloadItem {
        public String type;
        public String url;

        public DownloadItem(String type, String url) {
            this.type = type;
            this.url = url;
        }
    }


}

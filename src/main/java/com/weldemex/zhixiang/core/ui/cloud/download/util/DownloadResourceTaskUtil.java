/*
 * Downloads one lesson's cloud resource and keeps the Room download tables, the status, the
 * progress notification and TenantSDK event records in step with it. download() first asks the
 * course service for the resource number and token, then builds a ResourceTask with the given
 * definition, and startDownload enqueues it with mResourceListener. The listener's callbacks write
 * the total and downloaded counts to the media table and move the status to DOWNING and then
 * FINISH. syncDownloadInfo reads the task's status on an IO thread and applies it on the main
 * thread. Static helpers create or look up the lesson and media rows without needing an instance.
 */
package com.weldemex.zhixiang.core.ui.cloud.download.util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.manager.DownloadInfo;
import com.weldemex.cloud.manager.DownloadStatusUtils;
import com.weldemex.cloud.manager.Downloader;
import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.cloud.manager.core.DownloadError;
import com.weldemex.cloud.manager.core.listener.ResourceListener;
import com.weldemex.tenantsdk.TenantConfig;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.bean.study.task.CloudTaskResourceBean;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.helper.NotificationDownloadUtils;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.CacheHelper;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.zhixiang.core.util.ConvertUtilsEx;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadResourceTaskUtil extends DownloadTaskUtil {

    private static final String TAG = "DownloadResourceTaskUtil";

    /**
     * Passed into every ResourceTask that download() builds.
     */
    private final ResourceDefinition mDefinition;

    /**
     * Stays null until the resource request succeeds; cancelDownload and removeDownload do nothing
     * while it is null.
     */
    private ResourceTask mResourceTask;

    public DownloadResourceTaskUtil(ResourceDefinition videoDefinition) {
        mDefinition = videoDefinition;
    }

    /**
     * Returns 0 for a null task, otherwise whatever Downloader.delete returns.
     */
    public static int removeDownload(ResourceTask resourceTask) {
        LogUtils.d(TAG, "removeDownload");
        if (resourceTask == null) {
            return 0;
        }
        return Downloader.delete(resourceTask);
    }

    /**
     * @param mediaId        视频资源Id
     * @param mediaType      视频类型
     * @return 生成的DownloadTaskDbModel
     */
    public static DownloadTaskDbModel saveDownloadTaskModel(Context context, int lessonId, int userId,
                                                            int courseId, MediaType mediaType,
                                                            String resNo, int mediaId) {
        // Acts as an upsert: an existing row for this user and lesson gets its course id, resNo
        // and mediaId overwritten, otherwise a new row is built from user, course and lesson and
        // then saved.
        LessonDownloadDB lessonDownloadDb = RoomDatabase.getInstance().getLessonDownloadDao()
                .getByUserIdAndLessonId(userId, lessonId);
        if (lessonDownloadDb != null) {
            lessonDownloadDb.courseId = courseId;
            lessonDownloadDb.resNo = resNo;
            lessonDownloadDb.mediaId = mediaId;
            RoomDatabase.getInstance().getLessonDownloadDao().update(lessonDownloadDb);
        } else {
            lessonDownloadDb = new LessonDownloadDB()
                    .from(userId, courseId, lessonId);
            lessonDownloadDb.resNo = resNo;
            lessonDownloadDb.mediaId = mediaId;
            RoomDatabase.getInstance().getLessonDownloadDao().save(lessonDownloadDb);
        }
        MediaDownloadDB item;
        // A mediaId of zero or below is stored as 0 on the media row; for example -1 becomes
        // MediaDownloadDB(0, mediaType).
        if (lessonDownloadDb.mediaId <= 0) {
            item = new MediaDownloadDB(0, mediaType);
        } else {
            item = new MediaDownloadDB(lessonDownloadDb.mediaId, mediaType);
        }
        item.resNo = resNo;
        RoomDatabase.getInstance().getMediaDownloadDao().save(item);

        // Clears any course-empty row for this user and course once one of its lessons has a
        // download row.
        RoomDatabase.getInstance().getCourseEmptyDao().deleteByUserIdAndCourseId(userId, courseId);
        // The returned model is not saved here; it carries status NONE, which is also the status
        // broadcast for this lesson.
        DownloadTaskDbModel downloadTaskDbModel = new DownloadTaskDbModel();
        downloadTaskDbModel.status = NONE;
        downloadTaskDbModel.courseId = courseId;
        downloadTaskDbModel.lessonId = lessonId;
        downloadTaskDbModel.userId = userId;
        downloadTaskDbModel.resNo = resNo;
        downloadTaskDbModel.mediaId = mediaId;
        sendBroadcast(context, lessonId, NONE);
        return downloadTaskDbModel;
    }

    /**
     * @param userId   必传
     * @param lessonId 必传
     * @param status   状态, 传-1表示不限制
     * @return 获取m3u8下载任务对象
     */
    public static DownloadTaskDbModel queryM3U8Model(int userId, int lessonId, int status) {
        DownloadTaskDbModel lessonDownloadDb = RoomDatabase.getInstance().getLessonDownloadDao()
                .getDownloadTaskModelByUserIdAndLessonId(userId, lessonId);
        if (lessonDownloadDb == null) {
            return null;
        } else {
            // Passing ALL skips the filter; any other value must equal the stored status, or the
            // method returns null.
            if (status != ALL) {
                if (lessonDownloadDb.status != status) {
                    return null;
                }
            }
        }
        MediaDownloadDB mediaDownloadDb = RoomDatabase.getInstance().getMediaDownloadDao()
                .getByMediaId(lessonDownloadDb.mediaId);
        // For old m3u8 cache resources, downNum is the number of entries in the finished-source
        // map; otherwise it is the media row's downNum. Either way it is 0 when the source is
        // missing.
        if (CloudSupportHelper.isDownloadOldM3U8CacheResource(userId, lessonId)) {
            LinkedHashMap<String, Integer> downloadSource = getDownloadFinishSourceMap(userId, lessonId);
            lessonDownloadDb.downNum = downloadSource != null ? downloadSource.size() : 0;
        } else {
            lessonDownloadDb.downNum = mediaDownloadDb != null ? mediaDownloadDb.downNum : 0;
        }
        return lessonDownloadDb;
    }

    @Override
    public void download() {
        // The title is cached before the async request because every TenantSDK event below reads
        // mLessonTitle.
        mLessonTitle = mLessonItemBean.title;
        // The request is asynchronous, so no download starts until onSuccess runs.
        new CourseServiceImpl()
                .getTaskResource(mCourseId, mLessonItemBean.id, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<CloudTaskResourceBean>() {
                    @Override
                    public void onSuccess(CloudTaskResourceBean cloudTaskResourceBean) {
                        // The resNo and token are stored on the lesson bean, then fed to the
                        // builder.
                        mLessonItemBean.cacheResNo = cloudTaskResourceBean.getResNo();
                        mLessonItemBean.cacheResToken = cloudTaskResourceBean.getToken();

                        mResourceTask = new ResourceTask.Builder()
                                .setNo(mLessonItemBean.cacheResNo)
                                .setToken(mLessonItemBean.cacheResToken)
                                .setDefinition(mDefinition)
                                .setSSL("1")
                                .build();
                        // isCancel is reset only after startDownload has been called.
                        startDownload();
                        isCancel = false;
                    }
                });

    }

    @Override
    public void cancelDownload() {
        // The flag is set before cancelling, so progress callbacks that arrive later skip status
        // and notification updates, though their offset is still written to the database.
        isCancel = true;
        LogUtils.d(TAG, "cancelDownload");
        if (mResourceTask == null) {
            return;
        }
        Downloader.cancel(mResourceTask);
    }

    @Override
    public int removeDownload() {
        LogUtils.d(TAG, "removeDownload");
        if (mResourceTask == null) {
            return 0;
        }
        return removeDownload(mResourceTask);
    }

    /**
     * A single listener per instance; its fields carry the total, the latest offset and the last
     * error time across callbacks.
     */
    ResourceListener mResourceListener = new ResourceListener() {

        // 2 × 60 × 1000 = 120000 ms; errors are recorded at most once in each such window.
        private static final long MAX_ERROR_INTERVAL = 2 * 60 * 1000;

        private long mTotalNum;
        private long mDownNun;

        // Starts at 0, so the first error always passes the throttle check.
        private long mLastRecordStamp;

        @Override
        public void beforeStart(Map<String, String> parseResult) {
            // Each key that is present records its own TenantSDK event: keyUrl for the download
            // address and segments for the count parsed.
            if (parseResult == null) {
                return;
            }
            if (parseResult.containsKey("keyUrl")) {
                TenantSDK.record(new TenantConfig.Builder()
                        .withType("LessonOfflineDownload")
                        .withEvent("Progress")
                        .withCourse("courseId:" + mCourseId)
                        .withLesson(mLessonTitle)
                        .withPropsType("DownloadM3u8")
                        .withMessage(String.format("获取到下载地址：%s", parseResult.get("keyUrl")))
                        .build());
            }
            if (parseResult.containsKey("segments")) {
                TenantSDK.record(new TenantConfig.Builder()
                        .withType("LessonOfflineDownload")
                        .withEvent("Progress")
                        .withCourse("courseId:" + mCourseId)
                        .withLesson(mLessonTitle)
                        .withPropsType("ParseM3U8")
                        .withMessage(String.format("解析到 %s 个 TS 片段", parseResult.get("segments")))
                        .build());
            }
        }

        @Override
        public void taskStart(ResourceTask task) {
            LogUtils.d(TAG, toString());
        }

        @Override
        public void infoReady(ResourceTask task, long totalLength) {
            // The total is kept for the completion check in progress() and saved, cast to int,
            // with the task number.
            mTotalNum = totalLength;
            LogUtils.d(TAG, "infoReady:" + task.getNo() + "totalLength" + totalLength);
            saveMediaData((int) totalLength, task.getNo());
            setDownloadStatus(DOWNING);
        }

        @Override
        public void progress(ResourceTask task, long currentOffset, String readableSpeed) {
            mDownNun = currentOffset;
            LogUtils.d(TAG, "progress no:" + task.getNo() + "speed" + readableSpeed);
            // Written before the isCancel check, so the stored offset advances even after a
            // cancel.
            RoomDatabase.getInstance().getMediaDownloadDao().updateDownNum((int) currentOffset, mMediaId);
            if (isCancel) {
                return;
            }

            setDownloadStatus(DOWNING);
            updateNotifyAndCheckDownloadWaitTask((int) mTotalNum, (int) mDownNun);
            // Completion is detected when the offset reaches the total; for example, total 120 and
            // offset 120 take this branch and mark the task FINISH.
            if (mTotalNum == mDownNun) {
                setDownloadStatus(FINISH);
                syncDownloadInfo(mResourceTask);
                RoomDatabase.getInstance().getMediaDownloadDao().updateDownNumAndStatus((int) mDownNun,
                        FINISH, mMediaId);
                // The downloaded size on disk is read only for the Finish event, where it is
                // converted to a readable size string.
                long size = new CacheHelper().getDownloadedLessonSize(mMediaId, MediaType.PaaS, task.getNo());
                TenantSDK.record(new TenantConfig.Builder()
                        .withType("LessonOfflineDownload")
                        .withEvent("Progress")
                        .withCourse("courseId:" + mCourseId)
                        .withLesson(mLessonTitle)
                        .withPropsType("DownloadAllFragments")
                        .withMessage(String.format("共下载%s个 TS 片段", mTotalNum + ""))
                        .build());
                TenantSDK.record(new TenantConfig.Builder()
                        .withType("LessonOfflineDownload")
                        .withEvent("Finish")
                        .withCourse("courseId:" + mCourseId)
                        .withLesson(mLessonTitle)
                        .withSize(ConvertUtilsEx.convertFromBytes(size))
                        .build());
            }
        }

        @Override
        public void taskEnd(ResourceTask task) {
            LogUtils.d(TAG, "taskEnd");
        }

        @Override
        public void onError(DownloadTask task, EndCause cause, Exception realCause) {
            // Example: an error recorded at time t makes one at t + 60 s be skipped, while one at
            // t + 121 s is recorded and resets the stamp.
            if (mLastRecordStamp + MAX_ERROR_INTERVAL < System.currentTimeMillis()) {
                mLastRecordStamp = System.currentTimeMillis();
                LogUtils.d(TAG, "taskEnd:" + realCause.getMessage());
                TenantSDK.record(new TenantConfig.Builder()
                        .withType("LessonOfflineDownload")
                        .withEvent("Error")
                        .withCourse("courseId:" + mCourseId)
                        .withLesson(mLessonTitle)
                        .withMessage(realCause.getMessage())
                        .withUrl(task.getUrl())
                        .build());
            }
        }

        @Override
        public void onError(DownloadError downloadError) {
            // Shares mLastRecordStamp with the other onError, so both kinds of error count against
            // the same two-minute window; a recorded error also resyncs the download state.
            if (mLastRecordStamp + MAX_ERROR_INTERVAL < System.currentTimeMillis()) {
                mLastRecordStamp = System.currentTimeMillis();
                LogUtils.d(TAG, "onError:" + downloadError.getCode() + "message" + downloadError.getMessage());
                syncDownloadInfo(mResourceTask);
            }
        }
    };

    @Override
    public String createLocalPlayList(DownloadTaskDbModel m3U8DbModel) throws FileNotFoundException {
        return null;
    }

    @Override
    protected void initDownloadSource() {

    }

    @Override
    protected void startDownload() {
        // When checkUnFinishMedia returns true, nothing is enqueued.
        if (checkUnFinishMedia()) {
            return;
        }
        if (mResourceTask != null) {
            Downloader.enqueue(mResourceTask, mResourceListener);
        }
    }

    @Override
    protected void addDownloadSourceToQueue() {

    }

    @Override
    protected void saveMediaData(int totalNum, String resNo) {
        // Points the lesson row at mMediaId, then saves a fresh media row with status NONE and the
        // reported total.
        RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(mUserId, mLessonId, mMediaId);
        MediaDownloadDB item = new MediaDownloadDB(mMediaId, mMediaType);
        item.status = NONE;
        item.totalNum = totalNum;
        item.resNo = resNo;
        RoomDatabase.getInstance().getMediaDownloadDao().save(item);
    }

    private void syncDownloadInfo(ResourceTask task) {
        // Returns early while no task has been built; the status query itself uses the task passed
        // in.
        if (mResourceTask == null) {
            return;
        }
        // The status read runs on an IO thread, and the database writes and status changes run on
        // the main thread.
        Observable
                .create(new Observable.OnSubscribe<DownloadInfo>() {
                    @Override
                    public void call(Subscriber<? super DownloadInfo> subscriber) {
                        subscriber.onNext(DownloadStatusUtils.getStatus(task));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DownloadInfo info) {
                        RoomDatabase.getInstance().getMediaDownloadDao()
                                .updateDownNum((int) info.getCurrentOffset(), mMediaId);
                        // IDLE and RUNNING both map to DOWNING; other states leave the status
                        // unchanged.
                        if (info.getStatus() == DownloadInfo.Status.IDLE || info.getStatus() == DownloadInfo.Status.RUNNING) {
                            setDownloadStatus(DOWNING);
                        }
                        // Equal total and offset mark the media row and the status FINISH, then
                        // clearDownloadEnv runs.
                        if (info.getTotalLength() == info.getCurrentOffset()) {
                            RoomDatabase.getInstance().getMediaDownloadDao()
                                    .updateDownNumAndStatus((int) info.getTotalLength(), FINISH, mMediaId);
                            setDownloadStatus(FINISH);
                            clearDownloadEnv();
                        }
                    }
                });
    }

    private void updateNotifyAndCheckDownloadWaitTask(int totalNum, int downNun) {
        LogUtils.d(TAG, "showNotification " + mLessonId);
        // No notification once finished, or when the lesson id is 0 and the title is null; for
        // example total 50, done 20 and lesson 7 shows one.
        if (totalNum == downNun || (mLessonId == 0 && mLessonItemBean.title == null)) {
            return;
        }
        NotificationDownloadUtils.showNotification(
                WeldemexApp.app,
                mLessonId,
                mLessonItemBean.title,
                totalNum,
                downNun);
    }

    @Override
    public void addUnFinishSourceToQueue(String source) {

    }

    @Override
    public File createLocalSourcePath() {
        return null;
    }

}

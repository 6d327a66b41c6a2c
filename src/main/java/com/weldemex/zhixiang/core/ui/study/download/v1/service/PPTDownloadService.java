/*
 * Downloads the slide images of one lesson task in the background and records the progress in two
 * local stores. start queues an intent that carries the task id. onHandleIntent fetches the task,
 * reads the "resource" URL list from its content map, saves a fresh media record through
 * initMediaDataToDB, and then asks Glide to load each URL. Every load callback, whether it
 * succeeds or fails, increments a counter on the subscriber. That counter drives the progress
 * notification, the stored download count and EventBus refresh messages. When it reaches the list
 * size, both the data_m3u8 row and the media record are marked finished.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.helper.NotificationDownloadUtils;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PPTDownloadService extends IntentService {

    private static final String TAG = "PPTDownloadService";

    /**
     * Supplies the task lookup whose result starts every download in onHandleIntent.
     */
    private ITaskService mTaskService = new TaskServiceImpl();

    public PPTDownloadService() {
        super("PPTDownloadService");
    }


    /**
     * Extra key written by start and read by onHandleIntent.
     */
    private static final String TASK_ID = "task_id";

    /**
     * Builds an explicit intent for this service. IntentService queues such intents and handles
     * them one at a time on its worker thread.
     */
    public static void start(Context context, int taskId) {
        Intent intent = new Intent();
        intent.putExtra(TASK_ID, taskId);
        intent.setClass(context, PPTDownloadService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        // A missing extra gives task id 0, which is still passed to getTask.
        final int taskId = intent.getIntExtra(TASK_ID, 0);

        mTaskService.getTask(taskId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<LessonItemBean>() {

                    @Override
                    public void onNext(final LessonItemBean lessonItem) {
                        // The content field arrives as Gson's generic map, so the cast and the
                        // unchecked list cast below assume the server sent "resource" as an array
                        // of URL strings.
                        LinkedTreeMap content = (LinkedTreeMap) lessonItem.content;
                        List<String> link = ((List<String>) content.get("resource"));

                        // The same user id is used for the lesson-to-media link and for the
                        // completion row written when the list is empty.
                        int userId = ApiTokenUtils.getUserInfo().id;
                        // This must run before any image load, because the progress and completion
                        // steps look up the record it saves by mediaId.
                        initMediaDataToDB(userId, lessonItem.id, lessonItem.mediaId,  link);
                        // 10: refresh the media menu status
                        EventBus.getDefault().post(new MessageEvent<>(lessonItem.id, 10));
                        NotificationDownloadUtils.createNotification(PPTDownloadService.this,lessonItem.courseId,taskId);
                        // The initial notification shows 0 of link.size() done.
                        NotificationDownloadUtils.showNotification(PPTDownloadService.this,taskId,lessonItem.title,link.size(),0);
                        // The total is set before any load starts so each callback compares
                        // against the final count. With an empty list no load runs, so the task is
                        // finished here.
                        count = link.size();
                        if (count == 0) {
                            SqliteUtil sqliteUtil = SqliteUtil.getUtil(PPTDownloadService.this);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("finish", 1);
                            contentValues.put("total_num", 0);
                            contentValues.put("download_num", 0);
                            contentValues.put("userId", userId);
                            contentValues.put("lessonId", taskId);
                            contentValues.put("host", WeldemexApp.app.domain);
                            contentValues.put("play_list", GsonUtils.parseString(link));
                            sqliteUtil.update("data_m3u8", contentValues, "userId = ? and lessonId = ?",
                                    new String[]{userId + "", taskId + ""});
                            // This reads back the record saved by initMediaDataToDB, whose
                            // totalNum is 0 here, so downNum also becomes 0.
                            MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(lessonItem.mediaId);
                            mediaDownloadDB.status = 1;
                            mediaDownloadDB.downNum = mediaDownloadDB.totalNum;
                            RoomDatabase.getInstance().getMediaDownloadDao().update(mediaDownloadDB);
                            // Passing 1 of 1 makes the notification show full progress even though
                            // there was nothing to download.
                            NotificationDownloadUtils.showNotification(PPTDownloadService.this,taskId,lessonItem.title,1,1);
                            // 11: download completed
                            EventBus.getDefault().post(new MessageEvent<>(lessonItem.id, 11));
                        }
                        for (int i = 0; i < link.size(); i++) {

                            String url = link.get(i);
                            // Glide is given the application context, so the request follows the
                            // application's lifecycle rather than this service's.
                            GlideApp.with(getApplicationContext())
                                    .load(url)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            // A successful load counts one image as handled.
                                            curCount++;
                                            ShowCacheProgress();
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            // A failed load also counts, so the task still
                                            // completes when some images fail. For example, 5 URLs
                                            // with 1 failure still bring curCount to 5.
                                            curCount++;
                                            ShowCacheProgress();
                                        }

                                        // Writes the current count to the media record, posts
                                        // refresh event 10 and updates the notification. With
                                        // count 3, only the third callback finds curCount == count
                                        // and runs the completion block.
                                        private void ShowCacheProgress() {

                                            RoomDatabase.getInstance().getMediaDownloadDao().updateDownNum(curCount, lessonItem.mediaId);
                                            EventBus.getDefault().post(new MessageEvent<>(lessonItem.id, 10));
                                            NotificationDownloadUtils.showNotification(PPTDownloadService.this,taskId,lessonItem.title,count,curCount);
                                            if (curCount == count) {

                                                SqliteUtil sqliteUtil = SqliteUtil.getUtil(PPTDownloadService.this);
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("finish", 1);
                                                // Both counts are set to the list size whether or
                                                // not every load succeeded.
                                                contentValues.put("total_num", link.size());
                                                contentValues.put("download_num", link.size());
                                                // The user id is fetched again here rather than
                                                // taken from the value read in onNext.
                                                contentValues.put("userId", ApiTokenUtils.getUserInfo().id);
                                                contentValues.put("lessonId", taskId);
                                                contentValues.put("host", WeldemexApp.app.domain);
                                                contentValues.put("play_list", GsonUtils.parseString(link));

                                                sqliteUtil.update("data_m3u8", contentValues, "userId = ? and lessonId = ?",
                                                        new String[]{ApiTokenUtils.getUserInfo().id + "", taskId + ""});

                                                /**
                                                 * 更新数据
                                                 */
                                                MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(lessonItem.mediaId);
                                                mediaDownloadDB.status = 1;
                                                // downNum is copied from the totalNum that
                                                // initMediaDataToDB stored, not from curCount.
                                                mediaDownloadDB.downNum = mediaDownloadDB.totalNum;
                                                // The play list is written again alongside the
                                                // finished status, matching the JSON saved at the
                                                // start.
                                                mediaDownloadDB.playList = GsonUtils.parseString(link);
                                                RoomDatabase.getInstance().getMediaDownloadDao().update(mediaDownloadDB);
                                                // The notification is reset to a full 1 of 1 once
                                                // every image is handled.
                                                NotificationDownloadUtils.showNotification(PPTDownloadService.this,taskId,lessonItem.title,1,1);
                                                // 11: download completed
                                                EventBus.getDefault().post(new MessageEvent<>(lessonItem.id, 11));
                                            }
                                        }
                                    });


                        }


                    }


                    // This counter lives on the anonymous subscriber, so each handled intent gets
                    // its own. It is shared by all Glide callbacks of that task, and it is
                    // volatile so every callback reads the latest value.
                    private volatile int curCount = 0;

                    // Set in onNext before any load is started. The callbacks only compare
                    // curCount against it.
                    private int count;
                });


    }

    /**
     * Links the user's lesson download row to the media id, then saves a new ppt media record. The
     * record has status 0, totalNum equal to the number of URLs, and the URL list as JSON. The
     * later progress and completion steps update this record by mediaId.
     */
    private void initMediaDataToDB(int userId, int lessonId, int mediaId, List<String> link) {

        RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(userId, lessonId, mediaId);

        MediaDownloadDB mediaDownloadDB = new MediaDownloadDB(mediaId, MediaType.ppt);
        mediaDownloadDB.status = 0;
        mediaDownloadDB.totalNum = link.size();
        mediaDownloadDB.playList = GsonUtils.parseString(link);
        RoomDatabase.getInstance().getMediaDownloadDao().save(mediaDownloadDB);
    }


}

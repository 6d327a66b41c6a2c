/*
 * Static helpers that start offline lesson downloads and open lessons that are already cached.
 * downloadLesson fetches the lesson details. When the cloud player is supported, it also fetches
 * the cloud resource number and token and merges them into the same bean. startDown stores the
 * lesson locally, chooses a media type, writes a download-task record, and starts
 * LessonDownloadService. watchCacheLesson reads the stored lesson back and opens either the lesson
 * player plugin or the PPT screen. The cloud-player flag decides the backend requests, the media
 * type, and which task store is used, both when downloading and when opening.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;
import com.weldemex.zhixiang.core.bean.study.task.CloudTaskResourceBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.cloud.download.util.DownloadResourceTaskUtil;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.zhixiang.core.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.zhixiang.core.util.PIPManager;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 课程缓存统一管理类
 */
public class LessonDownloadManager {

    /**
     * definition is passed unchanged through startDown to LessonDownloadService. In cloud mode the
     * subscriber does not override onError, so only the non-cloud path shows the lesson-specific
     * failure toast.
     */
    public static void downloadLesson(CourseTaskBean taskBean, int definition) {
        if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
            Observable<LessonItemBean> lessonObservable = new TaskServiceImpl().getTask(taskBean.id, WeldemexApp.app.token);
            Observable<CloudTaskResourceBean> resourceObservable = new CourseServiceImpl().getTaskResource(taskBean.courseId, taskBean.id, ApiTokenUtils.getToken());
            // zip waits for one item from each request and then combines them. The resource number
            // and token are copied onto the lesson bean so startDown can store cacheResNo with the
            // task record.
            Observable.zip(lessonObservable, resourceObservable, (lessonItemBean, cloudTaskResourceBean) -> {
                lessonItemBean.cacheResNo = cloudTaskResourceBean.getResNo();
                lessonItemBean.cacheResToken = cloudTaskResourceBean.getToken();
                return lessonItemBean;
            }).subscribe(new BaseSubscriber<LessonItemBean>() {
                @Override
                public void onNext(LessonItemBean lessonItemBean) {
                    startDown(lessonItemBean, definition);
                }
            });
            return;
        }
        // Without cloud-player support only the lesson details are fetched, and no resource number
        // or token is attached.
        new TaskServiceImpl().getTask(taskBean.id, WeldemexApp.app.token).subscribe(new BaseSubscriber<LessonItemBean>() {
            @Override
            public void onNext(LessonItemBean lessonItemBean) {
                startDown(lessonItemBean, definition);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                ToastUtils.showShort("《课时%s:%s》下载信息获取失败，请重试～",taskBean.number, taskBean.title);
            }
        });
    }

    private static void startDown(LessonItemBean lessonItemBean, int definition) {
        MediaType mediaType;
        // The lesson is saved before the type check, so even a lesson whose type turns out to be
        // unsupported is written to the local lesson cache.
        saveLessonData(lessonItemBean);
        mediaType = getMediaType(lessonItemBean);
        if (mediaType == null) {
            ToastUtils.showShort("《课时:%s》不支持的下载类型～", lessonItemBean.title);
            return;
        }
        // PPT lessons always go through DownloadTaskUtil. Video-like lessons in cloud mode use
        // DownloadResourceTaskUtil, which also records the resource number and mediaId.
        if (CloudSupportHelper.isSupportPasSCloudPlayer() && mediaType != MediaType.ppt) {
            DownloadResourceTaskUtil.saveDownloadTaskModel(WeldemexApp.app, lessonItemBean.id, ApiTokenUtils.getUserInfo().id, lessonItemBean.courseId, mediaType, lessonItemBean.cacheResNo, lessonItemBean.mediaId);
        } else {
            DownloadTaskUtil.saveDownloadTaskModel(WeldemexApp.app, lessonItemBean.id, ApiTokenUtils.getUserInfo().id, lessonItemBean.courseId, mediaType);
        }
        DownloadResourceTaskUtil.queryM3U8Model(ApiTokenUtils.getUserInfo().id, lessonItemBean.id, DownloadTaskUtil.ALL);
        LessonDownloadService.startDown(WeldemexApp.app, lessonItemBean, mediaType, definition);
    }

    /**
     * Maps "video", or "live" with replayStatus "videoGenerated", to PaaS in cloud mode and to
     * m3u8 otherwise, and maps "ppt" to ppt. For example, "live" with any other replayStatus
     * yields null, which startDown reports as unsupported.
     */
    private static MediaType getMediaType(LessonItemBean lessonBean) {
        MediaType mediaType = null;
        String taskType = lessonBean.type;
        if (StringUtils.equals("video", taskType)
                || (StringUtils.equals(taskType, "live") && StringUtils.equals("videoGenerated", lessonBean.replayStatus))) {
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                mediaType = MediaType.PaaS;
            } else {
                mediaType = MediaType.m3u8;
            }
        } else if (StringUtils.equals("ppt", taskType)) {
            mediaType = MediaType.ppt;
        }
        return mediaType;
    }

    public static void saveLessonData(LessonItemBean mLessonBean) {
        new LessonDownloadServiceImpl().saveLessonCache(mLessonBean);
    }

    /**
     * taskId is looked up in the local lesson cache written by saveLessonData. If nothing is
     * found, a toast is shown and no screen opens.
     */
    public static void watchCacheLesson(Context mContext, int taskId) {
        LessonItemBean cacheLesson = new LessonDownloadServiceImpl().getLessonCache(taskId);
        if (null == cacheLesson) {
            ToastUtils.showShort("本地课时信息不存在～");
            return;
        }
        EventBus.getDefault().post(new MessageEvent<>(68));
        PIPManager.INSTANCE.closeAllPIPActivity();
        int userId = ApiTokenUtils.getUserInfo().id;
        // Only "video", "live" and "ppt" have cases. Any other cached type matches no case, and
        // the method returns without opening anything.
        switch (cacheLesson.type) {
            case "video":
            case "live":
                // The lesson player is opened as a named plugin through CoreEngine, and the extras
                // below tell it which cached lesson to show.
                CoreEngine.create(mContext).runNormalPlugin("LessonActivity", mContext, intent -> {
                    intent.putExtra("courseId", cacheLesson.courseId);
                    // from_cache is set to true on this path.
                    intent.putExtra("from_cache", true);
                    intent.putExtra("free", cacheLesson.free);
                    intent.putExtra("lessonId", cacheLesson.id);
                    intent.putExtra("type", cacheLesson.type);
                    intent.putExtra("title", cacheLesson.title);
                });
                return;
            case "ppt":
                ArrayList<String> pptData;
                Bundle data = new Bundle();
                // The slide URLs are read from the playList JSON of the finished download record.
                // The record is taken from the resource store in cloud mode and from
                // DownloadTaskUtil otherwise, chosen by the current value of the same flag used at
                // download time.
                pptData = GsonUtils.parseJson((CloudSupportHelper.isSupportPasSCloudPlayer()
                        ? DownloadResourceTaskUtil.queryM3U8Model(userId, cacheLesson.id, DownloadTaskUtil.FINISH)
                        : DownloadTaskUtil.queryM3U8Model(userId, cacheLesson.id, DownloadTaskUtil.FINISH)).playList, new TypeToken<ArrayList<String>>() {
                });
                data.putSerializable("task_title", cacheLesson.title);
                data.putStringArrayList("ppt_urls", pptData);
                data.putInt("course_id", cacheLesson.courseId);
                data.putInt("task_id", cacheLesson.id);
                // PPT lessons are opened directly through an explicit Intent to PPTLessonActivity
                // rather than through the plugin engine.
                Intent pptIntent = new Intent(mContext, PPTLessonActivity.class);
                pptIntent.putExtras(data);
                mContext.startActivity(pptIntent);
                return;
        }
    }
}

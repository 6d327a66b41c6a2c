/*
 * download fetches the lesson task, collects its page image URLs into pptUrls and takes its media
 * id, then hands over to the base class's download. startDownload works on the thread pool: it
 * saves the image count and the URL list as JSON, records each URL as a source, queues them all
 * and calls batchPrepareDownload. On resume the JSON list is parsed back and only unfinished
 * images are queued.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.helper;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.zhixiang.commonlib.utils.EncryptUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.google.gson.reflect.TypeToken;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课件（PPT）下载任务（非云播放器）：the page image URLs come from the task's content "resource"
 * list; each image is stored under ppt/<host>/<mediaId>, and the URL list is the playlist.
 */
public class PPTDownloadTaskUtil extends DownloadTaskUtil {

    /**
     * Replaced as a whole by download and addUnFinishSourceToQueue; the queue and the saved rows
     * are built from its current contents.
     */
    private List<String> pptUrls = new ArrayList<>();

    @Override
    public void download() {
        new TaskServiceImpl().getTask(mLessonId, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<LessonItemBean>() {
                    @Override
                    public void onSuccess(LessonItemBean lessonItem) {
                        List<String> urls = new ArrayList<>();
                        // Gson reads untyped JSON objects as LinkedTreeMap; when content is not a
                        // map or resource is not a list, the list stays empty and no images are
                        // saved.
                        if (lessonItem.content instanceof LinkedTreeMap) {
                            Object resource = ((LinkedTreeMap) lessonItem.content).get("resource");
                            if (resource instanceof List) {
                                for (Object url : (List<?>) resource) {
                                    // String.valueOf keeps non-string entries as their text form.
                                    urls.add(String.valueOf(url));
                                }
                            }
                        }
                        pptUrls = urls;
                        if (lessonItem.mediaId > 0) {
                            mMediaId = lessonItem.mediaId;
                        }
                        PPTDownloadTaskUtil.super.download();
                    }
                });
    }

    @Override
    protected void startDownload() {
        mLessonTitle = mLessonItemBean.title;
        LogUtils.d(TAG, "startDownload ppt mediaId: " + mMediaId);
        // Same gate as the video task: a fresh start happens only when the token was flagged
        // invalid or checkUnFinishMedia returns false.
        if (mDownloadTokenInvalid || !checkUnFinishMedia()) {
            mDownloadTokenInvalid = false;
            if (mThreadPoolExecutor == null) {
                return;
            }
            mThreadPoolExecutor.execute(() -> {
                initDownloadSource();
                addDownloadSourceToQueue();
                batchPrepareDownload();
            });
        }
    }

    @Override
    protected void initDownloadSource() {
        // The count is the number of images, e.g. 12 pages give 12, and the JSON list is stored as
        // the playlist.
        saveMediaData(pptUrls.size(), GsonUtils.parseString(pptUrls));
        for (String pptUrl : pptUrls) {
            saveMediaSourceData(mMediaId, pptUrl);
        }
    }

    @Override
    protected void addDownloadSourceToQueue() {
        for (String pptUrl : pptUrls) {
            mDownloadQueue.add(new DownloadItem("url", pptUrl));
        }
    }

    /**
     * Queues again only the images not yet finished (finished ones are keyed by the md5 of their URL).
     */
    @Override
    public void addUnFinishSourceToQueue(String playList) {
        LinkedHashMap<String, Integer> finished = getDownloadFinishSourceMap(mUserId, mLessonId);
        List<String> all = GsonUtils.parseJson(playList, new TypeToken<List<String>>() {
        }.getType());
        pptUrls = new ArrayList<>();
        if (all != null) {
            for (String url : all) {
                // A null finished map queues every image again.
                if (finished == null || !finished.containsKey(EncryptUtils.md5(url))) {
                    pptUrls.add(url);
                }
            }
        }
        addDownloadSourceToQueue();
    }

    @Override
    public File createLocalSourcePath() {
        return PathHelper.getPPTFilePath(mTargetHost, mMediaId);
    }

    @Override
    public String createLocalPlayList(DownloadTaskDbModel downloadModel) {
        // The playlist is returned as stored, the JSON list of remote image URLs.
        return downloadModel.playList;
    }
}

/*
 * Downloads a lesson's courseware as a set of image URLs, built on the inherited download task
 * flow. download() first fetches the task's resource number and token, then the play resource, and
 * stores its image list in the lesson item's content before handing off to the parent flow.
 * startDownload() reads that list into pptUrls, saves it as the media's playlist, and, when
 * needed, fills the database and download queue on the thread pool. addUnFinishSourceToQueue()
 * rebuilds pptUrls from a saved playlist instead, so the queueing methods always work on whichever
 * list was set last.
 */
package com.weldemex.zhixiang.core.ui.cloud.download.util;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.cloud.core.biz.ResourceServiceImpl;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.zhixiang.commonlib.utils.EncryptUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课件（PPT）资源下载任务
 */
public class PPTDownloadResourceTaskUtil extends DownloadTaskUtil {

    private static final Object TAG = "PPTDownloadResourceTaskUtil";
    /**
     * Shared image URL list that the init and queue steps read; it is replaced in download(),
     * startDownload() and addUnFinishSourceToQueue(), so those steps must run after one of them.
     */
    private List<String> pptUrls;


    @Override
    public void download() {
        pptUrls = new ArrayList<>();
        new CourseServiceImpl()
                .getTaskResource(mCourseId, mLessonItemBean.id,
                        ApiTokenUtils.getToken())
                .flatMap(resourceBean -> {
                    // The resource number and token are cached on the lesson item so the
                    // play-resource request below and later steps use the same values.
                    mLessonItemBean.cacheResNo = resourceBean.getResNo();
                    mLessonItemBean.cacheResToken = resourceBean.getToken();
                    return new ResourceServiceImpl().getPlayResource(getLessonItemBean().cacheResNo, getLessonItemBean().cacheResToken
                            , "1", "", "");
                })
                .subscribe(new SimpleSubscriber<PlayResource>() {
                    @Override
                    public void onSuccess(PlayResource playResource) {
                        // The image URL list goes into content, which getPPTUrls() later casts
                        // back to a list of strings.
                        mLessonItemBean.content = playResource.getArgs().getImages();
                        PPTDownloadResourceTaskUtil.super.download();
                    }
                });
    }

    private List<String> getPPTUrls() {
        // Unchecked cast: content must hold a List of String here, as set in download(), or a
        // ClassCastException follows.
        pptUrls = (List<String>) mLessonItemBean.content;
        return pptUrls;
    }

    @Override
    protected void startDownload() {
        mLessonTitle = mLessonItemBean.title;
        mMediaId = mLessonItemBean.mediaId;
        LogUtils.d(TAG, "startDownload mediaId: " + mMediaId);

        // The JSON form of the URL list is stored as this media's playlist before any decision
        // about downloading.
        updateDownLoadPlayList(GsonUtils.parseString(getPPTUrls()));

        // The full init-and-queue path runs only when the token was flagged invalid or
        // checkUnFinishMedia() returns false; otherwise nothing more happens here.
        if (mDownloadTokenInvalid || !checkUnFinishMedia()) {
            // The flag is cleared before the executor check, so it is reset even when no work is
            // started.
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

    private void updateDownLoadPlayList(String playList) {
        RoomDatabase
                .getInstance()
                .getMediaDownloadDao()
                .updateDownPlaylist(playList, mMediaId);
    }

    @Override
    protected void initDownloadSource() {
        LogUtils.d(TAG,"initDownloadSource");
        // The count and the JSON of the same list are saved together, so they match, e.g. three
        // URLs give a count of 3.
        saveMediaData(pptUrls.size(), GsonUtils.parseString(pptUrls));

        for (String pptUrl : pptUrls) {
            LogUtils.d(TAG, "insert ppt src " + pptUrl);
            saveMediaSourceData(mMediaId, pptUrl);
        }
    }

    @Override
    protected void addDownloadSourceToQueue() {
        LogUtils.d(TAG, "start addDownloadSourceToQueue");
        for (String pptUrl : pptUrls) {
            mDownloadQueue.add(new DownloadItem("url", pptUrl));
        }
    }

    @Override
    public void addUnFinishSourceToQueue(String playList) {
        LinkedHashMap<String, Integer> unfinishSource = getDownloadFinishSourceMap(mUserId, mLessonId);
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // The playlist is the JSON written by updateDownLoadPlayList, parsed back into a list of
        // URLs.
        List<String> srcList = gson.fromJson(playList, type);

        pptUrls = new ArrayList<>();
        for (String pptUrl : srcList) {
            // A URL is kept only when its MD5 hash is not a key in the map from
            // getDownloadFinishSourceMap.
            if (!unfinishSource.containsKey(EncryptUtils.md5(pptUrl))) {
                pptUrls.add(pptUrl);
            }
        }
        addDownloadSourceToQueue();
    }

    @Override
    public String createLocalPlayList(DownloadTaskDbModel m3U8DbModel) {
        // The stored playlist is returned unchanged, as the image URLs need no local rewriting.
        return m3U8DbModel.playList;
    }

    @Override
    public File createLocalSourcePath() {
        return PathHelper.getPPTFilePath(mTargetHost, mMediaId);
    }
}

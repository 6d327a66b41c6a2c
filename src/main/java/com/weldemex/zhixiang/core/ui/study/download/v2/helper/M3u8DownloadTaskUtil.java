/*
 * download first fetches the lesson task for its media URI and media id, then hands over to the
 * base class's download. startDownload works on the thread pool. It fetches and rewrites the
 * playlist and parses it into key and segment lists. It then saves the source count and rows,
 * queues every source and calls batchPrepareDownload. On resume, addUnFinishSourceToQueue rebuilds
 * the lists from the stored playlist minus finished sources. createLocalPlayList turns the stored
 * playlist into one that plays from disk.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.zhixiang.commonlib.utils.EncryptUtils;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.M3U8File;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频（m3u8）下载任务：the lesson's HLS playlist (the first variant of a master playlist) is
 * saved with absolute URLs as the playlist; every key and segment is one source. Segments are
 * stored under videos/<host>/<mediaId> by the md5 of their URL, keys in the local key cache, and
 * the finished playlist points segments at the local files and keys at the local key server.
 */
public class M3u8DownloadTaskUtil extends DownloadTaskUtil {

    private static final String KEY_PREFIX = "#EXT-X-KEY";
    /**
     * Key URIs in the local playlist become this prefix plus the md5 of the remote key URI.
     */
    private static final String LOCAL_KEY_URL = "http://localhost:8800/ext_x_key/";

    private String mMediaUri;
    private String mPlayList;
    private M3U8File mM3U8File;

    @Override
    public void download() {
        new TaskServiceImpl().getTask(mLessonId, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<LessonItemBean>() {
                    @Override
                    public void onSuccess(LessonItemBean lessonItem) {
                        mMediaUri = lessonItem.mediaUri;
                        // A media id of 0 or less from the task keeps the id already set.
                        if (lessonItem.mediaId > 0) {
                            mMediaId = lessonItem.mediaId;
                        }
                        M3u8DownloadTaskUtil.super.download();
                    }
                });
    }

    @Override
    protected void startDownload() {
        mLessonTitle = mLessonItemBean.title;
        // A fresh download runs only when the token was flagged invalid or checkUnFinishMedia
        // returns false; the flag is cleared here so the next start goes through that check again.
        if (mDownloadTokenInvalid || !checkUnFinishMedia()) {
            mDownloadTokenInvalid = false;
            if (mThreadPoolExecutor == null) {
                return;
            }
            mThreadPoolExecutor.execute(() -> {
                // The network calls here block, which is why the work runs on the pool; a failed
                // playlist fetch sets ERROR before anything is saved or queued.
                try {
                    mPlayList = fetchPlayList(mMediaUri);
                } catch (Exception e) {
                    LogUtils.d(TAG, "playlist error: " + e.getMessage());
                    setDownloadStatus(ERROR);
                    return;
                }
                mM3U8File = getM3U8FileFromPlayList(mPlayList);
                initDownloadSource();
                addDownloadSourceToQueue();
                batchPrepareDownload();
            });
        }
    }

    /**
     * The media playlist with every key and segment URL made absolute.
     */
    private String fetchPlayList(String mediaUri) throws IOException {
        // An empty URI fails like a network error, so startDownload sets ERROR.
        if (TextUtils.isEmpty(mediaUri)) {
            throw new IOException("no media uri");
        }
        OkHttpClient client = new OkHttpClient();
        HttpUrl url = HttpUrl.get(mediaUri);
        String text = fetch(client, url);
        // For a master playlist only the first #EXT-X-STREAM-INF entry is followed. Its next line
        // is resolved against the master URL, e.g. low/index.m3u8 under .../a/master.m3u8 becomes
        // .../a/low/index.m3u8, and that playlist replaces the text.
        if (text.contains("#EXT-X-STREAM-INF")) {
            String[] lines = text.split("\n");
            for (int i = 0; i < lines.length - 1; i++) {
                if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                    url = url.resolve(lines[i + 1].trim());
                    text = fetch(client, url);
                    break;
                }
            }
        }
        StringBuilder playList = new StringBuilder();
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.startsWith(KEY_PREFIX) && line.contains("URI=\"")) {
                // The +5 skips URI=" itself: in #EXT-X-KEY:METHOD=AES-128,URI="k.key" start lands
                // on k and end on the closing quote, so only k.key is resolved against the media
                // playlist URL.
                int start = line.indexOf("URI=\"") + 5;
                int end = line.indexOf('"', start);
                line = line.substring(0, start) + url.resolve(line.substring(start, end)) + line.substring(end);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                line = String.valueOf(url.resolve(line));
            }
            playList.append(line).append('\n');
        }
        return playList.toString();
    }

    private static String fetch(OkHttpClient client, HttpUrl url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    @Override
    protected M3U8File getM3U8FileFromPlayList(String playList) {
        // Returns null for an empty playlist; otherwise key URIs and segment lines are collected
        // in playlist order, duplicates included.
        if (TextUtils.isEmpty(playList)) {
            return null;
        }
        M3U8File m3U8File = new M3U8File();
        m3U8File.keyList = new ArrayList<>();
        m3U8File.urlList = new ArrayList<>();
        for (String line : playList.split("\n")) {
            line = line.trim();
            if (line.startsWith(KEY_PREFIX) && line.contains("URI=\"")) {
                int start = line.indexOf("URI=\"") + 5;
                m3U8File.keyList.add(line.substring(start, line.indexOf('"', start)));
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                m3U8File.urlList.add(line);
            }
        }
        return m3U8File;
    }

    @Override
    protected void initDownloadSource() {
        // The saved total counts keys and segments together, e.g. 1 key and 120 segments give 121,
        // and the rewritten playlist is stored with it.
        saveMediaData(mM3U8File.keyList.size() + mM3U8File.urlList.size(), mPlayList);
        for (String key : mM3U8File.keyList) {
            saveMediaSourceData(mMediaId, key);
        }
        for (String url : mM3U8File.urlList) {
            saveMediaSourceData(mMediaId, url);
        }
    }

    @Override
    protected void addDownloadSourceToQueue() {
        for (String key : mM3U8File.keyList) {
            mDownloadQueue.add(new DownloadItem("key", key));
        }
        for (String url : mM3U8File.urlList) {
            mDownloadQueue.add(new DownloadItem("url", url));
        }
    }

    /**
     * Queues again the keys and segments not yet finished.
     */
    @Override
    public void addUnFinishSourceToQueue(String playList) {
        // Finished sources are keyed by the md5 of their URL; a null map means nothing is finished
        // and every source is queued again.
        LinkedHashMap<String, Integer> finished = getDownloadFinishSourceMap(mUserId, mLessonId);
        M3U8File all = getM3U8FileFromPlayList(playList);
        // A fresh M3U8File holds only the unfinished sources, so addDownloadSourceToQueue queues
        // just those; an empty playlist queues nothing.
        mM3U8File = new M3U8File();
        mM3U8File.keyList = new ArrayList<>();
        mM3U8File.urlList = new ArrayList<>();
        if (all != null) {
            for (String key : all.keyList) {
                if (finished == null || !finished.containsKey(EncryptUtils.md5(key))) {
                    mM3U8File.keyList.add(key);
                }
            }
            for (String url : all.urlList) {
                if (finished == null || !finished.containsKey(EncryptUtils.md5(url))) {
                    mM3U8File.urlList.add(url);
                }
            }
        }
        addDownloadSourceToQueue();
    }

    @Override
    public File createLocalSourcePath() {
        return PathHelper.getM3u8FilePath(mTargetHost, mMediaId);
    }

    @Override
    public String createLocalPlayList(DownloadTaskDbModel downloadModel) {
        List<String> lines = new ArrayList<>();
        // The stored playlist was trimmed when fetched, so these lines hash the same as the URLs
        // getM3U8FileFromPlayList collects.
        for (String line : downloadModel.playList.split("\n")) {
            if (line.startsWith(KEY_PREFIX) && line.contains("URI=\"")) {
                int start = line.indexOf("URI=\"") + 5;
                int end = line.indexOf('"', start);
                line = line.substring(0, start) + LOCAL_KEY_URL + EncryptUtils.md5(line.substring(start, end)) + line.substring(end);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                // Each segment line becomes the absolute path of its local file, named by the md5
                // of its remote URL.
                line = createLocalSourceFile(EncryptUtils.md5(line)).getAbsolutePath();
            }
            lines.add(line);
        }
        return TextUtils.join("\n", lines);
    }
}

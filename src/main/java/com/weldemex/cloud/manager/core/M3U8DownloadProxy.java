/*
 * Downloads M3U8 playlists into a folder per resource number under the download root, with
 * progress and status kept in the M3U8 file service and reported to a ResourceListener. enqueue
 * fetches and stores the playlist, then startDownload marks the record started, fetches encryption
 * keys, runs the segment downloads one at a time on a 200 ms poll, and fetches any subtitles.
 * cancel only writes the paused status into the stored record, and the poll reads it back to stop.
 * Segment tasks are built against the shared mResourceFileDirectory, so initResourceDirectory must
 * run for a resource before its tasks are built or their status is queried.
 */
package com.weldemex.cloud.manager.core;

import android.text.TextUtils;
import android.util.Log;

import com.weldemex.cloud.core.biz.CommonService;
import com.weldemex.cloud.core.biz.CommonServiceImpl;
import com.weldemex.cloud.core.biz.M3U8FileService;
import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.http.SubscriberProcessor;
import com.weldemex.cloud.core.utils.FileIOUtils;
import com.weldemex.cloud.core.utils.FileUtils;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.core.utils.WebvttParser;
import com.weldemex.cloud.manager.DownloadInfo;
import com.weldemex.cloud.manager.DownloadStatusUtils;
import com.weldemex.cloud.manager.M3U8ResourceStatusListener;
import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.cloud.manager.core.listener.ProxyListener;
import com.weldemex.cloud.manager.core.listener.ResourceListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class M3U8DownloadProxy implements ProxyListener {
    public boolean mIsCancel;
    public File mResourceFileDirectory;
    public M3U8FileService mM3U8FileService;
    public CommonService mCommonService;

    /**
     * Fails fast with a RuntimeException when the download root cannot be created, so no instance
     * exists without its parent folder.
     */
    public M3U8DownloadProxy() {
        if (!FileUtils.createOrExistsDir(getDownloadParentFile())) {
            throw new RuntimeException("can not create resource download file!");
        }

        mM3U8FileService = new M3U8FileServiceImpl();
        mCommonService = new CommonServiceImpl();
    }

    @Override
    public void cancel(ResourceTask task) {
        // Only the stored status changes here; okdownload tasks that are already running are not
        // cancelled by this method, and the polling loop in downloadM3U8Segments stops at its next
        // tick once it reads the paused value.
        M3U8Resource m3u8Resource = mM3U8FileService.getM3U8Resource(task.getNo());
        if (m3u8Resource == null) {
            Log.d("flag--", "cancel: task is not exist ");
            return;
        }

        //暂停状态
        m3u8Resource.setStatus(5);
        mM3U8FileService.update(m3u8Resource);
    }

    @Override
    public void cancel(ResourceTask[] task) {

    }

    @Override
    public int delete(ResourceTask task) {
        try {
            // The folder is removed only when the service reports at least one deleted record; any
            // exception from either step is reported as -1 instead of being thrown.
            int operateRs = mM3U8FileService.delete(task.getNo());
            if (operateRs > 0) {
                FileUtils.delete(getResourceFilePath(task.getNo()));
            }
            return operateRs;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void delete(ResourceTask[] task) {

    }

    @Override
    public File getDownloadParentFile() {
        return Utils.getDownloadDirectory(1);
    }

    @Override
    public DownloadInfo getStatus(ResourceTask task) {
        // Runs first because getM3U8TaskStatus builds okdownload tasks against
        // mResourceFileDirectory, and a task's status depends on its URL and parent folder.
        initResourceDirectory(task.getNo());
        M3U8Resource m3U8Resource = mM3U8FileService.getM3U8Resource(task.getNo());
        if (m3U8Resource == null) {
            return new DownloadInfo(0, 0, DownloadInfo.Status.NONE);
        }

        //下载完成兼容
        StatusUtil.Status downloadStatus = getM3U8TaskStatus(m3U8Resource);
        return new DownloadInfo(m3U8Resource.getDownloadOffset(), m3U8Resource.getDownloadLength(), wrapperStatus(downloadStatus));
    }

    /**
     * Returns COMPLETED if the service says the resource is complete; otherwise it returns the
     * status of the first segment task that is IDLE or RUNNING, or else the status of the last
     * segment. For example, [COMPLETED, PENDING, UNKNOWN] gives UNKNOWN, and an empty segment list
     * gives UNKNOWN.
     */
    private StatusUtil.Status getM3U8TaskStatus(M3U8Resource m3U8Resource) {
        StatusUtil.Status curTaskStatus = StatusUtil.Status.UNKNOWN;
        if (mM3U8FileService.isComplete(m3U8Resource)) {
            curTaskStatus = StatusUtil.Status.COMPLETED;
            return curTaskStatus;
        }

        //判断是否有缓存
        List<String> segmentUrls = mM3U8FileService.parseM3U8Elements(m3U8Resource.getContent()).getSegmentUrls();
        boolean isPending = true;
        for (String url : segmentUrls) {
            // Rebuilding a task with the same URL and parent folder is how StatusUtil finds the
            // task's stored state.
            DownloadTask downloadTask = downloadTaskBuild(url, mResourceFileDirectory);
            StatusUtil.Status status = StatusUtil.getStatus(downloadTask);
            curTaskStatus = status;
            if (curTaskStatus == StatusUtil.Status.IDLE || curTaskStatus == StatusUtil.Status.RUNNING) {
                break;
            }

            if (isPending && status==StatusUtil.Status.PENDING) {
                curTaskStatus = StatusUtil.Status.PENDING;
            }
            else {
                isPending = false;
            }
        }

        return curTaskStatus;
    }

    @Override
    public void enqueue(ResourceTask task, final ResourceListener resourceListener) {
        final M3U8Resource existedM3U8Resource = mM3U8FileService.getM3U8Resource(task.getNo());
        if (mM3U8FileService.isComplete(existedM3U8Resource)) {
            resourceListener.taskEnd(task);
            return;
        }

        mM3U8FileService.getM3U8FileContent(task.getNo(), task.getToken(), task.getSSL(), task.getResourceDefinition())
                .subscribe(new SubscriberProcessor<M3U8Resource>() {
                    @Override
                    public void onNext(final M3U8Resource m3u8Resource) {
                        // Keeps the progress offset of an earlier record, so a re-fetched playlist
                        // does not reset the reported progress.
                        if (existedM3U8Resource != null) {
                            m3u8Resource.setDownloadOffset(existedM3U8Resource.getDownloadOffset());
                        }

                        mM3U8FileService.insert(m3u8Resource);
                        HashMap<String, String> parameters = new HashMap<>();
                        if (m3u8Resource.getSegmentUrls() != null && !m3u8Resource.getSegmentUrls().isEmpty()) {
                            parameters.put("segments", m3u8Resource.getSegmentUrls().size() + "");
                        }
                        if (m3u8Resource.getKeyUrls() != null && !m3u8Resource.getKeyUrls().isEmpty()) {
                            // Every key URL is put under the same map key, so after the loop only
                            // the last one remains in the parameters.
                            for (String keyUrl : m3u8Resource.getKeyUrls()) {
                                parameters.put("keyUrl", keyUrl);
                            }
                        }
                        resourceListener.beforeStart(parameters);
                        startDownload(task, m3u8Resource, resourceListener);
                    }
                });
    }

    @Override
    public void enqueue(ResourceTask[] task, ResourceListener resourceListener) {

    }

    @Override
    public HashMap<String, DownloadInfo> getAllM3U8DownloadInfoByResNo(String[] resNos) {
        HashMap<String, DownloadInfo> map = new HashMap<>();
        List<M3U8Resource> m3U8Resources = mM3U8FileService.getM3U8Resources(resNos);
        // A null result from the service gives an empty map; the status is always NONE here, and a
        // repeated resource number keeps the last entry.
        if (m3U8Resources == null) {
            return map;
        }

        for (M3U8Resource m3U8Resource : m3U8Resources) {
            DownloadInfo downloadInfo = new DownloadInfo(m3U8Resource.getDownloadOffset(), m3U8Resource.getDownloadLength(), DownloadInfo.Status.NONE);
            map.put(m3U8Resource.getNo(), downloadInfo);
        }
        return map;
    }

    /**
     * mResourceFileDirectory is one shared field. Every call to this method repoints it, and later
     * task builds use whatever resource was initialised last; key writes keep the directory of
     * their own resource.
     */
    private void initResourceDirectory(String no) {
        mResourceFileDirectory = new File(getResourceFilePath(no));
        if (!mResourceFileDirectory.exists()) {
            FileUtils.createOrExistsDir(mResourceFileDirectory);
        }
    }

    /**
     * Gives the per-resource folder "<download root>/<no>"; delete and the segment listing both
     * rely on this same path.
     */
    private String getResourceFilePath(String no) {
        return getDownloadParentFile().getAbsolutePath() + "/" + no;
    }

    private void startDownload(final ResourceTask task, M3U8Resource m3U8Resource, final ResourceListener resourceListener) {
        DownloadInfo.Status downloadStatus = DownloadInfo.Status.START;

        //下载开始这里先把下载内容存入，改为start状态
        m3U8Resource.setStatus(6); //开始状态
        mM3U8FileService.update(m3U8Resource);
        initResourceDirectory(task.getNo());
        downloadM3U8Keys(m3U8Resource);
        downloadM3U8Segments(task, m3U8Resource, resourceListener);
        if (m3U8Resource.getSubtitleUrls() != null && m3U8Resource.getSubtitleUrls().size() > 0) {
            // The stored subtitle offset is multiplied by 1000 before it reaches the parser, e.g.
            // 3 becomes 3000.
            downloadM3U8Subtitles(task.getNo(), m3U8Resource.getSubtitleUrls(), m3U8Resource.getSubtitleOffset() * 1000);
        }
    }

    private DownloadTask downloadTaskBuild(String url, File parent) {
        // One connection per segment, with progress callbacks at most every 100 ms.
        return new DownloadTask
                .Builder(url, parent)
                .setMinIntervalMillisCallbackProcess(100)
                .setConnectionCount(1)
                .build();
    }

    /**
     * Scans only as many indices as there are directory entries and matches "seg_<i>_" against the
     * joined listing. Example: with entries seg_0_, seg_1_ and seg_3_, index 2 is missing, so it
     * returns 1; if no index in that range is missing, it returns 0.
     */
    private int getDownloadStartIndex(String[] segments) {
        if (segments != null) {
            List<String> fileNames = Arrays.asList(segments);
            for (int i = 0; i < fileNames.size(); i++) {
                // resume from the segment before the first missing one
                if (!fileNames.toString().contains("seg_" + i + "_")) {
                    i--;
                    return Math.max(i, 0);
                }
            }
        }
        return 0;
    }

    private void downloadM3U8Segments(final ResourceTask task, final M3U8Resource resource, final ResourceListener resourceListener) {
        // Tags are 1-based segment positions; the directory listing is read once here, so files
        // written later are not seen by isFileDownloaded.
        final ArrayList<DownloadTask> downloadTasks = new ArrayList<>(resource.getSegmentUrls().size());
        String[] segments = FileUtils.getFileByPath(getResourceFilePath(task.getNo())).list();
        int i = 1;
        for (String url : resource.getSegmentUrls()) {
            DownloadTask downloadTask = downloadTaskBuild(url, mResourceFileDirectory);
            downloadTask.setTag(i);
            downloadTasks.add(downloadTask);
            i++;
        }

        DownloadTask[] downloadTaskArray = new DownloadTask[downloadTasks.size()];
        DownloadInfo.Status status = DownloadStatusUtils.getStatus(task).getStatus();
        // When the resource is already running or pending, this attaches a fresh listener to each
        // okdownload task still in the dispatcher and returns without starting a second polling
        // loop.
        if (status == DownloadInfo.Status.RUNNING || status == DownloadInfo.Status.PENDING) {
            resourceListener.taskStart(task);
            resourceListener.infoReady(task, downloadTaskArray.length);
            for (DownloadTask downloadTask : downloadTasks) {
                DownloadListener4WithSpeed listener = new M3U8ResourceStatusListener(resourceListener, task);
                DownloadTask findTask = OkDownload.with().downloadDispatcher().findSameTask(downloadTask);
                if (findTask != null) {
                    listener.setAlwaysRecoverAssistModelIfNotSet(true);
                    findTask.replaceListener(listener);
                }
            }
            return;
        }

        resourceListener.taskStart(task);
        resourceListener.infoReady(task, downloadTaskArray.length);

        // A one-element array lets the anonymous callbacks advance the shared index.
        final int[] curIndex = {0};
        if (segments != null) {
            curIndex[0] = getDownloadStartIndex(segments);
        }

        // Each 200 ms tick re-reads the stored record and emits true once it is paused; takeWhile
        // then ends the stream, as it also does once every segment index has been passed.
        Observable
                .interval(200, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final Long aLong) {
                        final boolean[] isCancel = {false};
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                M3U8Resource resourceInfo = mM3U8FileService.getM3U8Resource(task.getNo());
                                if (resourceInfo != null) {
                                    //暂停状态
                                    if (resourceInfo.getStatus() == 5) {
                                        isCancel[0] = true;
                                    }
                                }

                                subscriber.onNext(isCancel[0]);
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .takeWhile(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isCancel) {
                        return !isCancel && curIndex[0] < downloadTasks.size();
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isCancel) {
                        // Segments move one at a time: an UNKNOWN or IDLE task is enqueued, a
                        // RUNNING or PENDING one is left for a later tick, and only a COMPLETED
                        // one advances the index.
                        if (downloadTasks.get(curIndex[0]) != null) {
                            Log.i("m3u8-download","is run download task, total:" + downloadTasks.size() + ", current:" + curIndex[0]);

                            DownloadTask downloadTask = downloadTasks.get(curIndex[0]);
                            StatusUtil.Status status = StatusUtil.getStatus(downloadTask);
                            // A file already in the starting listing counts as completed even if
                            // okdownload has no record of it, which lets a resumed download skip
                            // segments already on disk.
                            if (isFileDownloaded(segments, downloadTask.getUrl())) {
                                status = StatusUtil.Status.COMPLETED;
                            }

                            Log.i("m3u8-download-status",status.name());
                            M3U8ResourceStatusListener listener = new M3U8ResourceStatusListener(resourceListener, task);
                            if (status == StatusUtil.Status.UNKNOWN || status == StatusUtil.Status.IDLE) {
                                downloadTask.enqueue(listener);
                            } else if (status == StatusUtil.Status.COMPLETED) {
                                // blockEnd is called by hand for a finished segment so the
                                // listener reports progress, and the task is cancelled before the
                                // index moves on.
                                listener.blockEnd(
                                        downloadTask,
                                        curIndex[0],
                                        new BlockInfo(curIndex[0], downloadTasks.size()),
                                        new SpeedCalculator()
                                );

                                downloadTask.cancel();
                                curIndex[0]++;
                            }
                            // After the last segment a second blockEnd is sent with the index
                            // equal to the segment count, marking the end for the listener.
                            if (curIndex[0] == downloadTasks.size()) {
                                listener.blockEnd(
                                        downloadTask,
                                        curIndex[0],
                                        new BlockInfo(curIndex[0], downloadTasks.size()),
                                        new SpeedCalculator()
                                );
                            }
                        }
                        Log.i("m3u8-download-iscancel", String.valueOf(isCancel));
                    }
                });
    }

    private boolean isFileDownloaded(String[] segments, String url) {
        // Takes the last path part and drops any query, e.g. "path/seg_3_x.ts?t=1" gives
        // "seg_3_x.ts", then looks for an exact match in the listing; a null or empty listing
        // gives false.
        String[] urlPathArray = url.split("/");
        String checkFileName = "";
        if (urlPathArray!=null && urlPathArray.length > 0) {
            String[] fileNameArray = urlPathArray[urlPathArray.length - 1].split("\\?");
            if (fileNameArray!= null && fileNameArray[0] != null) {
                checkFileName = fileNameArray[0];
            }
        }
        return segments != null && segments.length > 0 && Arrays.asList(segments).indexOf(checkFileName) >= 0;
    }

    private void downloadM3U8Keys(M3U8Resource m3U8Resource) {
        // Captured in a local variable so each asynchronous key write goes to this resource's
        // folder even if the shared field is repointed later.
        final File keyDirectory = mResourceFileDirectory;
        for (final String keyUrl : m3U8Resource.getKeyUrls()) {
            mCommonService.getUrl(keyUrl).subscribe(new SubscriberProcessor<String>() {
                @Override
                public void onNext(String key) {
                    File file;
                    //取得加密key的文件名
                    Pattern pattern = Pattern.compile("resNo=([^>]+)&token=", Pattern.DOTALL);
                    String fileName = "";
                    Matcher matcher = pattern.matcher(keyUrl);
                    if (matcher.find()) {
                        fileName = matcher.group(1);
                    }

                    if (TextUtils.isEmpty(fileName)) {
                        throw new RuntimeException("key filename can not null!");
                    }

                    file = new File(keyDirectory, fileName);
                    // A name that resolves outside the resource folder, for example one containing
                    // "..", ends with an exception instead of a write.
                    if (!isInsideDirectory(keyDirectory, file)) {
                        throw new RuntimeException("key filename is invalid!");
                    }
                    FileIOUtils.writeFileFromString(file, key);
                }
            });
        }
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Canonical paths resolve ".." and links, and the trailing separator means neither the
            // folder itself nor a sibling such as "dirX" next to "dir" counts as inside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadM3U8Subtitles(String resourceNo, List<PlayResource.Subtitle> subtitles, long offset) {
        File m3U8SubtitleDir = new File(getResourceFilePath(resourceNo) + "/subtitles");
        if (!FileUtils.createOrExistsDir(m3U8SubtitleDir)) {
            throw new RuntimeException("can not create subtitle directory!");
        }

        for (PlayResource.Subtitle subtitle : subtitles) {
            // Subtitle files sit in "<resource folder>/subtitles" under their given names; a name
            // that resolves outside it is skipped rather than failing the whole batch.
            final File subtitleFile = new File(m3U8SubtitleDir.getAbsoluteFile().toString() + "/" + subtitle.getName());
            if (!isInsideDirectory(m3U8SubtitleDir, subtitleFile)) {
                continue;
            }
            // The empty file is created at once, while its contents come later from the response
            // on a new thread.
            FileUtils.createOrExistsFile(subtitleFile);

            mCommonService.getUrl(subtitle.getUrl())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new SubscriberProcessor<String>() {
                        @Override
                        public void onNext(String s) {
                            // getBytes uses the platform default charset; the parser shifts the
                            // cue times by the given offset before the text is written.
                            ByteArrayInputStream careWebvttStream = new ByteArrayInputStream(s.getBytes());
                            String parseString = new WebvttParser().parse(careWebvttStream, offset);
                            FileIOUtils.writeFileFromString(subtitleFile, parseString);
                        }
                    });
        }
    }
}

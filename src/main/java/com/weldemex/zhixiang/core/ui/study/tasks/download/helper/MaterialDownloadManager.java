/*
 * Holds one shared list of download status listeners that screens register and unregister. Add and
 * remove are synchronized on the single instance, so calls from different threads don't interleave
 * on the list.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.download.helper;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料下载状态的监听登记处：页面打开时登记，关闭时注销。一个进程一个实例。
 */
public class MaterialDownloadManager {

    private static final MaterialDownloadManager INSTANCE = new MaterialDownloadManager();

    private final List<DownloadStatusUpdater> mUpdaters = new ArrayList<>();

    public static MaterialDownloadManager getImpl() {
        return INSTANCE;
    }

    public synchronized void addUpdater(DownloadStatusUpdater updater) {
        // Registering the same updater twice keeps a single entry.
        if (!mUpdaters.contains(updater)) {
            mUpdaters.add(updater);
        }
    }

    public synchronized void removeUpdater(DownloadStatusUpdater updater) {
        // Removing an updater that was never added leaves the list unchanged.
        mUpdaters.remove(updater);
    }

    /**
     * Download events of one material; the task's tag is the file id.
     */
    public interface DownloadStatusUpdater {

        void downloadStart(DownloadTask task);

        void downloadProgress(DownloadTask task, long currentOffset);

        void downloadEnd(DownloadTask task, EndCause cause);
    }
}

/*
 * A process-wide singleton downloads one APK per version with OkDownload and installs it once it
 * is complete. startDownload picks the storage directory and builds a task named after the
 * version. If that file is already complete, it installs at once. If the same task is already
 * queued or running, it returns. Otherwise it enqueues a listener that keeps a running byte offset
 * and reports each step to every registered DownloadStatusUpdater. Updaters share one list, so a
 * screen should add itself before starting a download and remove itself when it goes away.
 */
package com.weldemex.zhixiang.core.ui.app.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版本安装包下载：一个版本一个 apk 文件，下载完成后调起安装。
 * 升级窗通过 DownloadStatusUpdater 显示进度。
 */
public class AppDownloadManager {

    /**
     * Created eagerly when the class loads, so getImpl always returns the same instance.
     */
    private static final AppDownloadManager INSTANCE = new AppDownloadManager();

    /**
     * Every callback loops over a copy of this list, so an updater may add or remove itself from
     * inside a callback without breaking the loop.
     */
    private final List<DownloadStatusUpdater> mUpdaters = new ArrayList<>();

    public static AppDownloadManager getImpl() {
        return INSTANCE;
    }

    /**
     * The contains check (by equals) stops one updater from being registered twice and so getting
     * every event twice.
     */
    public void addUpdater(DownloadStatusUpdater updater) {
        if (!mUpdaters.contains(updater)) {
            mUpdaters.add(updater);
        }
    }

    /**
     * Removing an updater that was never added does nothing.
     */
    public void removeUpdater(DownloadStatusUpdater updater) {
        mUpdaters.remove(updater);
    }

    /**
     * 已下载完的版本直接安装，正在下载的不重复开始
     */
    public void startDownload(String url, String version) {
        // getExternalFilesDir returns null when external storage is not available, so the APK then
        // goes to an "apk" folder under internal storage.
        File dir = WeldemexApp.app.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(WeldemexApp.app.getFilesDir(), "apk");
        }
        // The version is part of the file name: version "3.2.0" gives "zhixiang_3.2.0.apk". A
        // finished download of one version therefore never counts as complete for another.
        // Progress callbacks are spaced at least 300 ms apart.
        DownloadTask task = new DownloadTask.Builder(url, dir.getAbsolutePath(), "zhixiang_" + version + ".apk")
                .setPassIfAlreadyCompleted(true)
                .setMinIntervalMillisCallbackProcess(300)
                .build();
        // This path installs without calling any updater, so a progress UI gets no success event
        // for an APK that is already on disk.
        if (StatusUtil.isCompleted(task)) {
            AppUtils.installApp(task.getFile());
            return;
        }
        // No second listener is attached here. The listener already running reads mUpdaters on
        // each event, so updaters added since then still get its progress.
        if (StatusUtil.isSameTaskPendingOrRunning(task)) {
            return;
        }
        task.enqueue(new DownloadListener2() {
            // Running total of bytes for this task. One of the two "from" callbacks sets it before
            // fetchProgress adds to it.
            private long mOffset;

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                for (DownloadStatusUpdater updater : new ArrayList<>(mUpdaters)) {
                    updater.downloadStart(task);
                }
            }

            @Override
            public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {
                mOffset = 0;
                ready(task, info);
            }

            @Override
            public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
                // Seeding with the bytes already on disk keeps reported progress cumulative. For
                // example, 4,000,000 resumed bytes plus an increase of 100,000 reports 4,100,000.
                mOffset = info.getTotalOffset();
                ready(task, info);
            }

            @Override
            public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
                // increaseBytes is the change for one block, so adding up across all blocks gives
                // the total for the whole file.
                mOffset += increaseBytes;
                for (DownloadStatusUpdater updater : new ArrayList<>(mUpdaters)) {
                    updater.downloadProgress(task, mOffset);
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                for (DownloadStatusUpdater updater : new ArrayList<>(mUpdaters)) {
                    // Every end cause other than COMPLETED, such as a cancel or an error, is
                    // reported as downloadError.
                    if (cause == EndCause.COMPLETED) {
                        updater.downloadSuccess(task, cause);
                    } else {
                        updater.downloadError(task, cause);
                    }
                }
                // Updaters are told about the result first, and the installer is started only
                // after that.
                if (cause == EndCause.COMPLETED && task.getFile() != null) {
                    AppUtils.installApp(task.getFile());
                }
            }

            private void ready(DownloadTask task, BreakpointInfo info) {
                for (DownloadStatusUpdater updater : new ArrayList<>(mUpdaters)) {
                    updater.downloadReady(task, info);
                }
            }
        });
    }

    /**
     * A download reports downloadStart, then downloadReady, then repeated downloadProgress calls,
     * and finally either downloadSuccess or downloadError. currentOffset is the cumulative number
     * of bytes.
     */
    public interface DownloadStatusUpdater {
        void downloadReady(DownloadTask task, BreakpointInfo info);

        void downloadStart(DownloadTask task);

        void downloadProgress(DownloadTask task, long currentOffset);

        void downloadSuccess(DownloadTask task, EndCause cause);

        void downloadError(DownloadTask task, EndCause cause);
    }
}

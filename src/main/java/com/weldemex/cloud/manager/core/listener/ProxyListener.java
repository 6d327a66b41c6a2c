/*
 * Declares what a download proxy must offer: queueing, cancelling and deleting one or many
 * resource tasks with a ResourceListener for their events, status and folder lookups, and a bulk
 * lookup of HLS download info. The one default method translates the download library's status
 * into the module's own DownloadInfo.Status, so every implementation shares that mapping.
 */
package com.weldemex.cloud.manager.core.listener;

import com.liulishuo.okdownload.StatusUtil;
import com.weldemex.cloud.manager.DownloadInfo;
import com.weldemex.cloud.manager.ResourceTask;

import java.io.File;
import java.util.HashMap;

/**
 * What a download proxy of one resource kind (M3U8DownloadProxy for HLS) offers the Downloader.
 */
public interface ProxyListener {

    void cancel(ResourceTask task);

    void cancel(ResourceTask[] task);

    int delete(ResourceTask task);

    void delete(ResourceTask[] task);

    File getDownloadParentFile();

    DownloadInfo getStatus(ResourceTask task);

    void enqueue(ResourceTask task, ResourceListener resourceListener);

    void enqueue(ResourceTask[] task, ResourceListener resourceListener);

    HashMap<String, DownloadInfo> getAllM3U8DownloadInfoByResNo(String[] resNos);

    /**
     * The downloader's state under the SDK's name; UNKNOWN becomes NONE.
     */
    default DownloadInfo.Status wrapperStatus(StatusUtil.Status status) {
        // Null is handled first because switching on a null enum throws NullPointerException;
        // every path returns a constant, never null.
        if (status == null) {
            return DownloadInfo.Status.NONE;
        }
        switch (status) {
            case PENDING:
                return DownloadInfo.Status.PENDING;
            case RUNNING:
                return DownloadInfo.Status.RUNNING;
            case COMPLETED:
                return DownloadInfo.Status.COMPLETED;
            case IDLE:
                return DownloadInfo.Status.IDLE;
            default:
                return DownloadInfo.Status.NONE;
        }
    }
}

package com.weldemex.cloud.manager.core.listener;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.cloud.manager.core.DownloadError;

import java.util.Map;

/**
 * Events of one resource download. Lengths and offsets count segments.
 */
public interface ResourceListener {

    /**
     * The playlist is parsed: "segments" holds the segment count, "keyUrl" a key URL if any.
     */
    void beforeStart(Map<String, String> parseResult);

    void taskStart(ResourceTask task);

    void infoReady(ResourceTask task, long totalLength);

    void progress(ResourceTask task, long currentOffset, String readableSpeed);

    void taskEnd(ResourceTask task);

    /** A segment download failed. */
    void onError(DownloadTask task, EndCause cause, Exception realCause);

    void onError(DownloadError downloadError);
}

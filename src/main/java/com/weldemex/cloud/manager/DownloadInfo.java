/*
 * Immutable snapshot the download proxy returns through DownloadStatusUtils; all fields are final,
 * so each change of progress or state needs a new object.
 */
package com.weldemex.cloud.manager;

/**
 * Progress of a resource download: segments stored, segments in total, and the state.
 */
public class DownloadInfo {

    public enum Status {
        NONE, START, PENDING, RUNNING, IDLE, COMPLETED
    }

    private final long currentOffset;

    private final long totalLength;

    private final Status status;

    public DownloadInfo(long currentOffset, long totalLength, Status status) {
        this.currentOffset = currentOffset;
        this.totalLength = totalLength;
        this.status = status;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public Status getStatus() {
        return status;
    }
}

/*
 * Stand-in for Justson Downloader (com.download.library, JitPack only): one download being set
 * up; enqueue starts it.
 */
package com.download.library;

import java.io.File;

public class ResourceRequest {

    private final DownloadImpl mDownloader;
    private final Extra mExtra = new Extra();

    ResourceRequest(DownloadImpl downloader, String url) {
        mDownloader = downloader;
        mExtra.mUrl = url;
    }

    public ResourceRequest target(File file) {
        mExtra.mFile = file;
        return this;
    }

    public ResourceRequest addHeader(String name, String value) {
        mExtra.mHeaders.put(name, value);
        return this;
    }

    /** Recorded only: this stand-in never holds a download back on a metered network. */
    public ResourceRequest setForceDownload(boolean force) {
        mExtra.mForceDownload = force;
        return this;
    }

    public ResourceRequest setRetry(int retry) {
        mExtra.mRetry = Math.max(0, retry);
        return this;
    }

    public void enqueue(DownloadListenerAdapter listener) {
        mDownloader.enqueue(mExtra, listener);
    }
}

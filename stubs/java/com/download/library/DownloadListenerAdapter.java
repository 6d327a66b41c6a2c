/*
 * Stand-in for Justson Downloader (com.download.library, JitPack only): download callbacks, all
 * delivered on the main thread. onResult ends every download: throwable is null on success, path
 * is the target file's Uri either way.
 */
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                        long contentLength, Extra extra) {
    }

    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}

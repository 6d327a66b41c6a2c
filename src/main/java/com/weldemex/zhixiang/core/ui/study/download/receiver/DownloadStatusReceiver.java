/*
 * Hands every broadcast it receives, unchanged, to an optional StatusCallback. The no-argument
 * constructor leaves the callback null, so onReceive then does nothing unless a subclass overrides
 * it.
 */
package com.weldemex.zhixiang.core.ui.study.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载状态广播（android.intent.action.DOWNLOAD_STATUS，extras lessonId 和 status）。
 * Screens pass a callback; the download service subclasses it and overrides onReceive.
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

    private final StatusCallback mStatusCallback;

    public DownloadStatusReceiver() {
        this(null);
    }

    public DownloadStatusReceiver(StatusCallback statusCallback) {
        mStatusCallback = statusCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This check is needed for instances made with the no-argument constructor.
        if (mStatusCallback != null) {
            mStatusCallback.onStatusChange(intent);
        }
    }

    public interface StatusCallback {

        void onStatusChange(Intent intent);
    }
}

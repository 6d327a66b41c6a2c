/*
 * Stand-in for the LiveCloud SDK's ReplayListener (com.calnerio.eslivesdk, absent here): progress
 * of a replay download (onStart, onReady, onProgress, onFinish, onError) and of offline playback
 * (onPlayer*). Every callback has an empty default.
 */
package com.calnerio.eslivesdk;

import com.calnerio.eslivesdk.bean.ReplayError;
import com.calnerio.eslivesdk.bean.ReplayMetas;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

public interface ReplayListener {

    default void onStart(ReplayMetas replayMetas) {
    }

    /** length: how many files the replay has. */
    default void onReady(ReplayMetas replayMetas, long length) {
    }

    default void onProgress(ReplayMetas replayMetas, long progress, String speed) {
    }

    default void onFinish(ReplayMetas replayMetas) {
    }

    /** One file of the replay failed to download. */
    default void onError(DownloadTask task, EndCause cause, Exception realCause) {
    }

    default void onError(ReplayError replayError) {
    }

    default void onPlayerReady(ReplayMetas replayMetas, long length) {
    }

    default void onPlayerProgress(ReplayMetas replayMetas, long progress, String speed) {
    }

    default void onPlayerFinish(ReplayMetas replayMetas) {
    }
}

/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here). The
 * stand-in decodes nothing: a player is this clock. It keeps the position (ms), which advances at
 * the playback speed while playing, and the length when it is known (0 when not, so the end is
 * never reached). The length of a local file is read from its container with
 * MediaMetadataRetriever.
 */
package com.weldemex.videoplayer.media;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;

public class MediaClock {

    private long mBasePosition;
    private long mStartedAt;
    private boolean mPlaying;
    private float mRate = 1f;
    private long mLength;

    public synchronized void load(Uri uri) {
        mBasePosition = 0;
        mPlaying = false;
        mLength = localLength(uri);
    }

    public synchronized void start() {
        if (!mPlaying) {
            mStartedAt = SystemClock.elapsedRealtime();
            mPlaying = true;
        }
    }

    public synchronized void pause() {
        mBasePosition = getPosition();
        mPlaying = false;
    }

    public synchronized void seek(long position) {
        mBasePosition = Math.max(0, mLength > 0 ? Math.min(position, mLength) : position);
        mStartedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void setRate(float rate) {
        mBasePosition = getPosition();
        mStartedAt = SystemClock.elapsedRealtime();
        mRate = rate;
    }

    public synchronized boolean isPlaying() {
        return mPlaying;
    }

    public synchronized long getLength() {
        return mLength;
    }

    public synchronized long getPosition() {
        long position = mBasePosition;
        if (mPlaying) {
            position += (long) ((SystemClock.elapsedRealtime() - mStartedAt) * mRate);
        }
        return mLength > 0 ? Math.min(position, mLength) : position;
    }

    /** True once a known length has been played to its end. */
    public synchronized boolean isEnded() {
        return mLength > 0 && getPosition() >= mLength;
    }

    private static long localLength(Uri uri) {
        String path = uri == null ? null : ("file".equals(uri.getScheme()) ? uri.getPath()
                : (uri.getScheme() == null ? uri.toString() : null));
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing to release.
            }
        }
    }
}

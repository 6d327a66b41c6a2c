/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here). The
 * stand-in decodes nothing: a player is this clock. It keeps the position (ms), which advances at
 * the playback speed while playing, and the length when it is known (0 when not, so the end is
 * never reached). An HLS stream's length is the sum of its media playlist's #EXTINF durations (a
 * master playlist leads to its first variant), fetched off the main thread; the length of another
 * local file is read from its container with MediaMetadataRetriever.
 */
package com.weldemex.videoplayer.media;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class MediaClock {

    private long mBasePosition;
    private long mStartedAt;
    private boolean mPlaying;
    private float mRate = 1f;
    private long mLength;
    private int mLoads;

    /**
     * Loads uri at position 0; loaded runs on the main thread once the length is known, unless
     * another load came since.
     */
    public synchronized void load(Uri uri, Runnable loaded) {
        mBasePosition = 0;
        mPlaying = false;
        mLength = 0;
        int load = ++mLoads;
        new Thread(() -> {
            long length = uri != null && uri.getPath() != null && uri.getPath().endsWith(".m3u8")
                    ? playlistLength(uri.toString()) : localLength(uri);
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (MediaClock.this) {
                    if (load != mLoads) {
                        return;
                    }
                    mLength = length;
                }
                loaded.run();
            });
        }, "MediaClock").start();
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

    /** Length (ms) of the HLS playlist at url (http, file or path), 0 when it can't be read. */
    public static long playlistLength(String url) {
        try {
            URL playlist = new URL(url.startsWith("/") ? "file:" + url : url);
            double seconds = 0;
            try (Scanner lines = new Scanner(playlist.openStream(), "UTF-8")) {
                while (lines.hasNextLine()) {
                    String line = lines.nextLine().trim();
                    if (line.startsWith("#EXTINF:")) {
                        seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                    } else if (line.startsWith("#EXT-X-STREAM-INF") && lines.hasNextLine()) {
                        return playlistLength(new URL(playlist, lines.nextLine().trim()).toString());
                    }
                }
            }
            return (long) (seconds * 1000);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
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

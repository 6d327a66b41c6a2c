/*
 * Stand-in for the LiveCloud SDK's replay client (com.calnerio.eslivesdk, absent here). A host
 * that is not rebuilt. Replays are kept per key under <external files>/live_cloud_replay/<key>
 * (where the app's HttpServer serves them from): getReplaySize measures that folder ("12.34MB"
 * form, always a two-letter unit) and deleteReplay removes it; playOfflineReplay opens a kept
 * replay's playlist in the replay page. Fetching a replay records the request in {@link #fetched}
 * ("<key> <download url> token=<token>") and, like a device that cannot reach LiveCloud, reports
 * onError.
 */
package com.calnerio.eslivesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.PathUtils;
import com.calnerio.eslivesdk.bean.ReplayError;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveCloudSDK {

    /** ReplayError code: LiveCloud could not be reached. */
    public static final int ERROR_UNREACHABLE = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The replays asked for, one entry per startFetchReplay. */
    public static final List<String> fetched = new CopyOnWriteArrayList<>();

    private final String mKey;
    private final String mUserId;
    private final String mUsername;
    private final boolean mVideoProtect;
    private final String mDownloadUrl;
    private final String mToken;
    private final ReplayListener mListener;

    private LiveCloudSDK(Builder builder) {
        mKey = builder.mKey;
        mUserId = builder.mUserId;
        mUsername = builder.mUsername;
        mVideoProtect = builder.mVideoProtect;
        mDownloadUrl = builder.mDownloadUrl;
        mToken = builder.mToken;
        mListener = builder.mListener;
    }

    public static File replayDir(String key) {
        return new File(PathUtils.getExternalAppFilesPath() + "/live_cloud_replay", String.valueOf(key));
    }

    public void startFetchReplay() {
        fetched.add(mKey + " " + mDownloadUrl + " token=" + mToken);
        fail("无法连接直播云，回放下载失败: " + mDownloadUrl);
    }

    public void cancelFetchReplay() {
        // Nothing is being fetched: startFetchReplay fails at once.
    }

    /**
     * Plays the replay kept on disk: its playlist (the .m3u8 of the replay's folder) opens in the
     * replay page (LiveCloudActivity, not live). Without a kept playlist, onError.
     */
    public void playOfflineReplay(Activity activity) {
        File playlist = null;
        File[] files = replayDir(mKey).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".m3u8")) {
                    playlist = file;
                }
            }
        }
        if (playlist == null) {
            fail("无法播放离线回放: " + mKey);
            return;
        }
        LiveCloudActivity.launch(activity, playlist.getAbsolutePath(), false, true, mVideoProtect, null);
    }

    public void deleteReplay() {
        deleteRecursively(replayDir(mKey));
    }

    public String getReplaySize() {
        double size = sizeOf(replayDir(mKey));
        String[] units = {"KB", "MB", "GB"};
        size /= 1024;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    private void fail(String message) {
        final ReplayListener listener = mListener;
        if (listener != null) {
            MAIN.post(() -> listener.onError(new ReplayError(ERROR_UNREACHABLE, message)));
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static class Builder {
        private String mKey;
        private String mUserId;
        private String mUsername;
        private boolean mVideoProtect;
        private String mDownloadUrl;
        private String mToken;
        private ReplayListener mListener;

        public Builder setKey(String key) {
            mKey = key;
            return this;
        }

        public Builder setUserId(String userId) {
            mUserId = userId;
            return this;
        }

        public Builder setUsername(String username) {
            mUsername = username;
            return this;
        }

        public Builder setVideoProtect(boolean videoProtect) {
            mVideoProtect = videoProtect;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            mDownloadUrl = downloadUrl;
            return this;
        }

        public Builder setToken(String token) {
            mToken = token;
            return this;
        }

        public Builder setReplayListener(ReplayListener listener) {
            mListener = listener;
            return this;
        }

        public LiveCloudSDK build() {
            return new LiveCloudSDK(this);
        }
    }
}

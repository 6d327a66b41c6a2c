/*
 * Stand-in for Justson Downloader's DownloadImpl (com.download.library, JitPack only). Downloads
 * the URL with OkHttp on a background thread into a ".download" file beside the target, renames it
 * to the target when complete, retries failed attempts setRetry times, and reports start, progress
 * and result on the main thread. cancelAll stops every running download.
 */
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadImpl {

    private static volatile DownloadImpl sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Call> mCalls = ConcurrentHashMap.newKeySet();
    private volatile long mCancelGeneration;

    private DownloadImpl() {
    }

    public static DownloadImpl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadImpl.class) {
                if (sInstance == null) {
                    sInstance = new DownloadImpl();
                }
            }
        }
        return sInstance;
    }

    public ResourceRequest url(String url) {
        return new ResourceRequest(this, url);
    }

    public void cancelAll() {
        mCancelGeneration++;
        for (Call call : mCalls) {
            call.cancel();
        }
    }

    void enqueue(final Extra extra, final DownloadListenerAdapter listener) {
        final long generation = mCancelGeneration;
        // Unlike the library, which can show a progress notification, this stub only calls the
        // listener and posts no notification.
        mExecutor.execute(() -> {
            Throwable error = null;
            for (int attempt = 0; attempt <= extra.mRetry; attempt++) {
                if (generation != mCancelGeneration) {
                    error = new IOException("Canceled");
                    break;
                }
                try {
                    download(extra, listener);
                    error = null;
                    break;
                } catch (Exception e) {
                    error = e;
                }
            }
            final Throwable result = error;
            final Uri path = extra.mFile == null ? Uri.EMPTY : Uri.fromFile(extra.mFile);
            mMainHandler.post(() -> listener.onResult(result, path, extra.mUrl, extra));
        });
    }

    /**
     * Each attempt fetches the whole file again from its first byte into the .download file. The
     * library's download can instead resume from where an earlier attempt stopped.
     */
    private void download(final Extra extra, final DownloadListenerAdapter listener) throws IOException {
        if (extra.mFile == null) {
            throw new IOException("No target file");
        }
        Request.Builder builder = new Request.Builder().url(extra.mUrl);
        for (Map.Entry<String, String> header : extra.mHeaders.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Call call = mClient.newCall(builder.build());
        mCalls.add(call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + extra.mUrl);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("Empty body for " + extra.mUrl);
            }
            final long length = body.contentLength();
            final String disposition = response.header("Content-Disposition");
            final String mimeType = body.contentType() == null ? null : body.contentType().toString();
            final String userAgent = response.request().header("User-Agent");
            mMainHandler.post(() -> listener.onStart(extra.mUrl, userAgent, disposition, mimeType, length, extra));

            File target = extra.mFile;
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            File temp = new File(target.getPath() + ".download");
            long start = SystemClock.elapsedRealtime();
            long downloaded = 0;
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    long now = SystemClock.elapsedRealtime();
                    // At most one progress report every 100 ms, and always one for the last byte.
                    if (now - lastReport >= 100 || downloaded == length) {
                        lastReport = now;
                        final long done = downloaded;
                        final long used = now - start;
                        mMainHandler.post(() -> listener.onProgress(extra.mUrl, done, length, used));
                    }
                }
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("Cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot move the download to " + target);
            }
        } finally {
            mCalls.remove(call);
        }
    }
}

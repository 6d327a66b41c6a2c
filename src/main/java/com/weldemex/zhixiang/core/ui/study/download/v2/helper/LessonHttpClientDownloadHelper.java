/*
 * download blocks on the calling thread while OkHttp fetches the URL, streams the body into target
 * plus ".part", renames it to target, and ends by sending one broadcast with the URL and the
 * status.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.helper;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one lesson source (segment, key, image) to a temporary file on the calling thread,
 * then reports it with android.intent.action.DOWNLOAD_COMPLETE: download_complete_url and
 * download_status 1 (finished) or 4 (error).
 */
public class LessonHttpClientDownloadHelper {

    /**
     * Shared by every instance, with 15 s to connect and 30 s between reads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context mContext;

    public LessonHttpClientDownloadHelper(Context context) {
        mContext = context;
    }

    public void download(File target, String url) {
        int status = DownloadTaskUtil.FINISH;
        // Writing to a side file means target only appears once the whole body is written and
        // renamed.
        File part = new File(target.getPath() + ".part");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // A failed rename is treated like a network failure, so FINISH is sent only when
            // target is in place.
            if (!part.renameTo(target)) {
                throw new IOException("rename failed: " + target);
            }
        } catch (Exception e) {
            // Any failure, including a non-2xx reply, deletes the partial file and switches the
            // status to ERROR.
            part.delete();
            status = DownloadTaskUtil.ERROR;
        }
        Intent intent = new Intent("android.intent.action.DOWNLOAD_COMPLETE");
        intent.putExtra("download_complete_url", url);
        intent.putExtra("download_status", status);
        // Restricting the broadcast to this app's package keeps other apps from receiving it.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
